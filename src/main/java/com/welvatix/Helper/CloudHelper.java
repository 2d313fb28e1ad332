/*
 * Handles the ".cloud" variant of the app; each public action except sendLogoutRequest does
 * nothing unless the package name ends with that suffix. autoLogin decrypts a URI stored in
 * preferences under "intlScheme", deletes it, and starts SchemeActivity with that URI as the
 * intent data. openStoreApp launches the package named without the suffix, only if it is installed
 * and its versionCode is at least the running APK's, and then exits this app. sendLogoutRequest
 * decrypts a stored URL and body, posts them through HttpPostHelper and deletes both entries.
 */
package com.welvatix.Helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.welvatix.Common.SGameUtility;
import com.welvatix.Utils.LogWriter;

public class CloudHelper {
    /**
     * The suffix marks the cloud variant and is also stripped to get the store app's package name.
     */
    private final String packageChannel = ".cloud";

    /**
     * The nested class is initialized on the first getInstance call, so the single instance is
     * created then without explicit locking.
     */
    private static class Holder {
        private static final CloudHelper INSTANCE = new CloudHelper();
    }
    public static CloudHelper getInstance() {
        return Holder.INSTANCE;
    }

    private CloudHelper() {
    }

    private String getAuthUri(Context context) {
        PreferencesHelper preferencesHelper = new PreferencesHelper(context);

        String uri = "";
        String intlSchemeKey = "intlScheme";
        String intlSchemeText = preferencesHelper.getString(intlSchemeKey, "");
        LogWriter.writeLog("getCloudAuthUri intlScheme : " + intlSchemeText);
        // The stored value is one-shot. It is removed after any decrypt attempt, even one that
        // returned empty, so a second call returns "".
        if (!TextUtils.isEmpty(intlSchemeText)) {
            uri = AESCipher.decrypt(AESCipher.getKey(), intlSchemeText);
            LogWriter.writeLog("getCloudAuthUri uri Text: " + (TextUtils.isEmpty(uri) ? "empty" : "***"));

            preferencesHelper.removeString(intlSchemeKey);
            LogWriter.writeLog("preferencesHelper removeString ");
        }

        return uri;
    }

    private boolean isEnable(Context context){
        String packageName = context.getPackageName();
        // For example, "a.b.cloud" enables the feature, while "a.b" and "a.b.cloud.x" do not.
        return packageName.endsWith(packageChannel);
    }

    public void autoLogin(Context context) {
        if (!isEnable(context)) {
            return;
        }

        String authUri = getAuthUri(context);

        if (!TextUtils.isEmpty(authUri)) {
            LogWriter.writeLog("autoLoginWithToken start");
            launchIntlSchemeActivityWithUri(context, authUri);
            LogWriter.writeLog("autoLoginWithToken end");
        }
    }

    /**
     * Reads versionCode from an APK file when isLocalPath is true, and from an installed package
     * otherwise. A return of -1 means the info was null or the lookup threw, for example because
     * the package is not installed.
     */
    public int getPackageVersionCode(Context context, String pathOrPackageName, boolean isLocalPath) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo;
            if (isLocalPath) {
                packageInfo = packageManager.getPackageArchiveInfo(pathOrPackageName, 0);
            } else {
                packageInfo = packageManager.getPackageInfo(pathOrPackageName, 0);
            }
            if (packageInfo != null) {
                return packageInfo.versionCode;
            } else {
                LogWriter.writeLog("getPackageVersionCode: packageInfo is null for pathOrPackageName: " + pathOrPackageName);
            }
        }catch (Exception e){
            LogWriter.writeLog("getPackageVersionCode Exception: " + e);
        }

        return -1;
    }

    /**
     * For example, removeEnding("a.b.cloud", ".cloud") gives "a.b". A null argument or a
     * non-matching ending returns source unchanged.
     */
    public static String removeEnding(String source, String ending) {
        if (source != null && ending != null && source.endsWith(ending)) {
            return source.substring(0, source.length() - ending.length());
        }
        return source;
    }

    private void launchApp(Context context, String packageName) {
        // A null intent means the package has no launcher activity, and nothing is started.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    private boolean isStoreAppInstall(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters; the returned PackageInfo is
            // discarded.
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogWriter.writeLog("App with package name " + appPackageName + " is not installed.");
            return false;
        }
    }

    public void openStoreApp(Context context) {
        if (!isEnable(context)) {
            return;
        }

        String packageName = context.getPackageName();
        String storeAppPackageName = removeEnding(packageName, packageChannel);
        LogWriter.writeLog("Current package name " + packageName + " store package name " + storeAppPackageName);

        if (!isStoreAppInstall(context, storeAppPackageName)){
            LogWriter.writeLog("Store app not installed: " + storeAppPackageName);
            return;
        }

        try {
            // sourceDir is this app's own APK path. It is read as an archive so that both apps are
            // compared by versionCode.
            String currentAppDir = context.getApplicationInfo().sourceDir;

            int versionCode = getPackageVersionCode(context, storeAppPackageName, false);
            int currentVersionCode = getPackageVersionCode(context, currentAppDir, true);
            // Example: current 105 against store 110 launches, while current 112 against store 110
            // stays. If the store lookup fails (-1), any current code of 0 or more blocks the
            // launch. If the current lookup fails (-1), the launch always goes ahead.
            boolean enableLaunchStoreAPP = currentVersionCode <= versionCode;
            LogWriter.writeLog("Current version code : " + currentVersionCode + " and store app version code : " + versionCode);
            if (!enableLaunchStoreAPP) {
                LogWriter.writeLog("Current version code " + currentVersionCode + " is higher than store app version code " + versionCode);
                return;
            } else {
                LogWriter.writeLog("Launch store app");
            }

            // The app exits after the launch attempt whether or not launchApp found a launch
            // intent.
            launchApp(context, storeAppPackageName);
            SGameUtility.ExitApp();
        } catch (Exception e) {
            LogWriter.writeLog("openStoreApp Exception :" + e);
        }
    }

    private void launchIntlSchemeActivityWithUri(Context context, String uriString) {
        if (context == null || uriString == null || uriString.isEmpty()) {
            LogWriter.writeLog("Invalid context or URI string.");
            return;
        }
        try {
            String targetActivity = "com.fenvitix.SchemeActivity";
            // The activity is resolved by name at runtime. If the class cannot be loaded, the
            // ClassNotFoundException is logged and nothing starts.
            Class<?> activityClass = Class.forName(targetActivity);
            Intent activityIntent = new Intent(context, activityClass);
            activityIntent.setData(Uri.parse(uriString));
            context.startActivity(activityIntent);
            LogWriter.writeLog("Starting activity: " + targetActivity + " with URI: ***");
        } catch (ClassNotFoundException e) {
            LogWriter.writeLog("Class " + "com.fenvitix.SchemeActivity" + " not found." + e);
        }catch (Exception e) {
            LogWriter.writeLog("Failed to start activity with URI: ***" + " message : " + e);
        }
    }

    public void sendLogoutRequest(Context context) {
        PreferencesHelper preferencesHelper = new PreferencesHelper(context);

        String logoutUrlKey = "logoutRequestUrl";
        String logoutUrlText = preferencesHelper.getString(logoutUrlKey, "");
        String logoutBodyKey = "logoutRequestBody";
        String logoutBodyText = preferencesHelper.getString(logoutBodyKey, "");
        LogWriter.writeLog("sendLogoutRequest logoutUrl : " + logoutUrlText);
        LogWriter.writeLog("sendLogoutRequest logoutBody : " + logoutBodyText);
        // Both entries must be present. If either is empty, nothing is sent and neither entry is
        // removed.
        if (TextUtils.isEmpty(logoutUrlText) ||
                TextUtils.isEmpty(logoutBodyText)) {
            return;
        }

        String key = AESCipher.getKey();
        String logoutUrl = AESCipher.decrypt(key, logoutUrlText);
        String logoutBody = AESCipher.decrypt(key, logoutBodyText);
        LogWriter.writeLog("sendLogoutRequest logoutUrl Text: " + logoutUrl);
        LogWriter.writeLog("sendLogoutRequest logoutBody Text: " + (TextUtils.isEmpty(logoutBody) ? "empty" : "***"));

        // Each call creates a new helper with its own executor. post returns at once, so the
        // entries below are removed before the request finishes, and they stay removed even if it
        // later fails.
        HttpPostHelper httpPostHelper = new HttpPostHelper(context);
        httpPostHelper.post(logoutUrl, logoutBody);

        preferencesHelper.removeString(logoutBodyKey);
        preferencesHelper.removeString(logoutUrlKey);
        LogWriter.writeLog("preferencesHelper sendLogoutRequest removeString ");
    }
}
