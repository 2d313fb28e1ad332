/*
 * Process-wide singleton that collects device and app facts and formats them into one
 * query-string-style device info summary. init must run first, since it fills the RAM, Android ID,
 * version and revision fields that getDeviceInfo reads and then caches in deviceInfo. The static
 * getters wrap Build and Locale values. The ABI logic maps x86 devices to ARM ABI names so the
 * matching split APK can be found. showMessageDialog shows a blocking error prompt whose buttons
 * both end the process.
 */
package com.welvatix.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SystemUtil {

    /**
     * Created lazily in getInstance, and synchronized there, so concurrent first calls share one
     * instance.
     */
    private static SystemUtil singleton;
    private String TAG = "SystemUtil";
    public String deviceInfo = null;
    private String ramInfo = null;
    private String mAndroidID = null;
    private String mVersionName = null;
    private String mVersionCode = null;
    /**
     * A one-way flag: updateGameExState can set it but nothing here clears it.
     */
    private boolean mGameExFinish = false;
    private String mSVNNumber = null;
    private String mCPUABI = null;

    private SystemUtil() {
    }

    public synchronized static SystemUtil getInstance() {
        if (singleton == null) {
            singleton = new SystemUtil();
        }
        return singleton;
    }

    public boolean getGameExState() {
        return mGameExFinish;
    }

    public void updateGameExState() {
        if (!mGameExFinish) {
            mGameExFinish = true;
        }
    }

    public String getCPUABI() {
        // The result is computed once and then cached in mCPUABI.
        if (mCPUABI != null) return mCPUABI;
        // The first entry is the device's most preferred ABI.
        String abi = Build.SUPPORTED_ABIS[0];
        if (null != abi) {
            // x86_64 must be tested first, because "x86_64" also starts with "x86" and would
            // otherwise map to armeabi-v7a.
            if (abi.startsWith("x86_64")) {
                // x86_64 target
                abi = "arm64-v8a";
            } else if (abi.startsWith("x86")) {
                // x86 target
                abi = "armeabi-v7a";
            }
        }
        mCPUABI = abi;
        return abi;
    }

    public String getLibAPKPath(ApplicationInfo appInfo) {
        String[] splitSourceDirs = appInfo.splitSourceDirs;
        if (splitSourceDirs != null) {
            // For example, arm64-v8a becomes the suffix "arm64_v8a.apk", which matches a split
            // path ending in "split_config.arm64_v8a.apk".
            String suffix = getCPUABI().replace('-', '_')+".apk";
            for (String path : splitSourceDirs) {
                if (path.endsWith(suffix)) {
                    return path;
                }
            }
            LogWriter.writeLog("getLibAPKPath not found split_config.ABI.apk");

        }
        LogWriter.writeLog("getLibAPKPath: return base.apk path");
        // This is reached when the app has no splits or none match the ABI.
        return appInfo.sourceDir;
    }

    public void showMessageDialog(Context context, int errorCode) {
        // The caller must pass an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        final String msg = "Game has encountered a problem, please try again\r\nCode : " + String.valueOf(errorCode);
        new Thread() {
            @Override
            public void run() {
                // 子线程不能直接弹出AlertDialog，要借助Handler（或Looper）
                Looper.prepare();

                // The dialog is built and shown on the background thread, using the Looper
                // prepared just above.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Tips");
                builder.setMessage(msg);
                builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        LogWriter.writeLog("onClick: OK exit game");
                        arg0.dismiss();
                        // Both buttons run the same teardown: finish the activity, then kill the
                        // process.
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                });

                builder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        LogWriter.writeLog("onClick: Cancel exit game");
                        arg0.dismiss();
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                builder.show();

                Looper.loop();//不可省略
            }
        }.start();
    }

    /**
     * The fields must be filled before getDeviceInfo runs, because the summary string is built
     * from them. A null context sets them to "" so the summary still builds. Once deviceInfo is
     * set, a later init keeps the earlier summary, because getDeviceInfo returns the cached value.
     */
    public void init(Context context) {
        if (context == null) {
            ramInfo = "";
            mAndroidID = "";
            mVersionName = "";
            mVersionCode = "";
            mSVNNumber = "";
        } else {
            ramInfo = getRAMInfo(context);
            // getDeviceAndroidID returns the looked-up ID without storing it. Only this assignment
            // makes it the cached value.
            mAndroidID = getDeviceAndroidID(context);
            mVersionName = getVersionName(context);
            mVersionCode = getVersionCode(context);
            mSVNNumber = getSVNNumber(context);
        }
        deviceInfo = getDeviceInfo();
        LogWriter.writeLog("init: complete");
    }

    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言代码。例如：当前设置为中文-中国，返回"zh"
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统上的语言列表(Locale列表)
     *
     * @return 语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取设备厂商，如Xiaomi
     *
     * @return 设备厂商
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备型号，如MI2SC, H60-L04
     *
     * @return 设备型号
     */
    public static String getDeviceProduct() {
        return android.os.Build.PRODUCT;
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号，如m571c(乐图平板)、2013022(小米)
     *
     * @return 手机型号
     */

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机设备名称，如vangogh(乐图平板)、armani(小米)
     *
     * @return 手机设备名称
     */
    public static String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    /**
     * 获取手机品牌，如xiaomi(小米)
     *
     * @return 手机品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取机器的内存信息
     */
    public String getRAMInfo(Context context) {
        // The result has the form "available/total：<avail>/<total>", with sizes made readable by
        // Formatter, such as "1.50 GB".
        if (context == null) return "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        long totalMemory = mi.totalMem;// 返回当前系统的总内存.
        long availableMemory = mi.availMem;// 返回当前系统的可用内存.
        return "available/total：" + Formatter.formatFileSize(context, availableMemory) + "/" + Formatter.formatFileSize(context, totalMemory);
    }

    /**
     * 获取手机当前应用的版本号
     */
    public String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int version code becomes text, so 42 becomes "42".
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取手机当前应用的版本名字
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // This can be null if the package declares no versionName.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the contents of assets/Config/Revision.txt, or "" if the file is absent or an
     * IOException occurs.
     */
    public String getSVNNumber(Context context) {
        StringBuilder SVNStringBuffer = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        String str = "";
        try {
            String[] files = assetManager.list("Config");
            for (String s : files) {
                if (s.equals("Revision.txt")) {
                    String filePath = "Config/" + s;
                    try (InputStream svnNumberStream = context.getAssets().open(filePath);  //打开config目录中的Revision.txt文件
                         BufferedReader bufReader = new BufferedReader(new InputStreamReader(svnNumberStream))) {
                        String line;

                        // Lines are joined with no separator, so a multi-line file becomes one
                        // string.
                        while ((line = bufReader.readLine()) != null)
                            SVNStringBuffer.append(line);
                    }
                    str = SVNStringBuffer.toString();
                }
            }
        } catch (IOException e) {
            LogWriter.writeLog("parseSVNInfo: " + e.toString());
        }
        return str;
    }


    /**
     * 获取设备的AndroidID
     */
    public String getDeviceAndroidID(Context context) {
        // Until init stores a result, a non-null mAndroidID here means an earlier call left it as
        // "".
        if (context == null) return "";
        if (mAndroidID != null) {
            return mAndroidID;
        }

        try {
            // Marks the lookup as tried. A failed lookup leaves "", which later calls return
            // without trying again.
            mAndroidID = "";
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                String androidid = Settings.System.getString(contentResolver,Settings.System.ANDROID_ID);
                if (androidid != null) {
                    LogWriter.writeLog("getDeviceAndroidID: init androidid");
                    return androidid;
                }
            }
        } catch (Exception e) {
            LogWriter.writeLog("getDeviceAndroidID: exception is "+e.toString());
        }
        return "";
    }

    /**
     * Reads only the cached field and never queries Settings, so before init it returns "".
     */
    public String getAndroidID() {
        if (mAndroidID != null) {
            LogWriter.writeLog("getAndroidID: value is " + mAndroidID);
            return mAndroidID;
        } else {
            LogWriter.writeLog("getAndroidID: value is empty ");
            return "";
        }
    }

    /**
     * 获取影响数据统计的信息
     */
    public String getDeviceInfo() {
        // Builds "key=value" pairs joined by "&", for example
        // "systemLanguage=en&deviceModel=…&cpuabi=arm64-v8a". If called before init, the unset
        // fields are null and appear as the text "null".
        String info = deviceInfo;
        if (info == null) {
            info = "systemLanguage=" + getSystemLanguage()
                    + "&deviceModel=" + getSystemModel()
                    + "&deviceBrand=" + getDeviceBrand()
                    + "&systemMemorySize=" + ramInfo
                    + "&operatingSystem=" + getSystemVersion()
                    + "&versionName=" + mVersionName
                    + "&versionCode=" + mVersionCode
                    + "&svnNum=" + mSVNNumber
                    + "&androidId=" + getAndroidID()
                    + "&cpuabi=" + getCPUABI();
            LogWriter.writeLog("getDeviceInfo: info is" + info);
        }
        return info;
    }
}
