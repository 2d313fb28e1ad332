/*
 * Keeps one static context, set by init, and uses it to open other apps: app-store detail pages,
 * plain web addresses and deep-link URIs. hasInstalledApp asks the package manager whether a
 * package exists. goToAppStore first tries a market detail intent for a package. If nothing can
 * handle that intent, it opens the given store address as a URL instead. The share methods build a
 * view intent from a URI string and start it only when some activity resolves it, returning
 * whether they did. init must run before goToAppStore or the share methods can start anything.
 */
package com.rallaria.pandora.recordshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class RecordShareManager {
    private static String TAG = "RecordShareManager";
    /**
     * Set only by init and read by the launching methods; the intents they start carry
     * FLAG_ACTIVITY_NEW_TASK because this context need not be an Activity.
     */
    private static Context m_context;

    public interface VideoShareCallback {
        void onPrepare(int type, int progress);

        void onSuccess(int type, int errorCode);

        void onFail(int type, int error, int arg);

    }


    private static final long WX_SHORT_VIDEO_MAX_DURATION = 15000L; //微信短视频时长上限（毫秒）
    /**
     * Negative result codes, kept distinct from each other (-3, -2, -1).
     */
    public static final int SHARE_CANCEL = -3;
    public static final int SHARE_ERROR_CODE_APP_NOT_INSTALLED = -2;
    public static final int SHARE_ERROR_INVALID_INPUT = -1;

    public static final String YINGYONGBAO_PKG_NAME = "com.tencent.android.qqdownloader";
    public static final String WX_PKG_NAME = "com.tencent.mm";
    public static final String WANGZHE_YINGDI_PKG_NAME = "com.tencent.gamehelper.zalvetra";
    public static final String QQ_PKG_NAME = "com.tencent.mobileqq";

    public static void init(Context context) {
        m_context = context;
    }

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException leaves
     * packageInfo null, so a missing app yields false rather than an exception.
     */
    public static boolean hasInstalledApp(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);

        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo != null;
    }


    public static Intent getLunchAppDetailIntent(String pkgName, String extra) {

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Uri detailUri = Uri.parse("market://details?id=" + pkgName);
        Intent detailIntent = new Intent(Intent.ACTION_VIEW, detailUri);

        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // if an app store package is given, open the details there
        if (!TextUtils.isEmpty(extra)) {
            detailIntent.setPackage(extra);
        }

        return detailIntent;


    }

    /**
     * Logs and returns without action when init has not supplied a context.
     */
    public static void goToAppStore(String androidPkgName, String appStoreId) {
        if (m_context == null) {
            Log.i(TAG, "GoToAPPStore m_context is null  ");

            return;
        }
        Intent detailIntent = getLunchAppDetailIntent(androidPkgName, null);
        // Checking resolveActivity first avoids starting an intent no installed store handles, and
        // sends that case to the URL fallback.
        if (detailIntent != null && detailIntent.resolveActivity(m_context.getPackageManager()) != null) {
            m_context.startActivity(detailIntent);
        } else {
            // appStoreId is parsed as a complete URI; an empty value gives a null intent, so
            // nothing is started.
            Intent gotoIntent = getGotoUrlIntent(appStoreId);
            if (gotoIntent != null) {
                m_context.startActivity(gotoIntent);
            }
        }

    }

    public static Intent getGotoUrlIntent(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The URI is set as data with no action, and the intent starts only if some activity resolves
     * it. Any exception, including the one from a null context before init, is caught and gives
     * false.
     */
    public static boolean shareToYingDi(String path) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(path));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(m_context.getPackageManager()) != null) {
                Log.d(TAG, "share to wangzhe yingdi, intent: " + path);
                m_context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "shareToSchema fail: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public static boolean shareToSchema(String schema) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            // With BROWSABLE added, only activities that declare that category can match the deep
            // link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            if (intent.resolveActivity(m_context.getPackageManager()) != null) {
                Log.d(TAG, "shareToSchema, intent: " + schema);
                m_context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "shareToSchema fail: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
}
