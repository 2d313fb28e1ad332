/*
 * Process-wide helpers that read the current process name and the app's version name, and produce
 * random integers. Process name and version are cached in static fields after the first successful
 * lookup. Both lookups use the global context from UIUtil and return an empty string when it is
 * missing or the lookup fails.
 */
package com.tencent.weg.web.api.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class AppUtil {
    private static String processName;
    /**
     * Seeded with the process id, so each process gets its own sequence.
     */
    private static final Random random = new Random(android.os.Process.myPid());

    public static String getProcessName() {
        return getProcessName(UIUtil.getGlobalContext());
    }

    /**
     * Finds the entry whose pid matches this process in the running-process list. Only a non-empty
     * result is cached, so an empty answer is looked up again on the next call.
     */
    public static String getProcessName(Context context) {
        try {
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            int pid = android.os.Process.myPid();

            if (context == null) {
                return "";
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            if (processInfoList == null) {
                return "";
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        } catch (Throwable e) {
            WebLog.e(TAG, "get processName failed", e);
        }
        return "";
    }

    private static final String TAG = "AppUtil";

    /**
     * Compares the process name with the package name, since the default process is named after
     * the package. A failed lookup yields "" and so false. With no global context it answers true.
     */
    public static boolean isInMainProcess() {
        String processName = getProcessName();
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return true;
        }

        return processName.equals(context.getPackageName());
    }

    private static String appVersion = "";
    /**
     * Reads versionName once and caches it in appVersion. A failed lookup returns "" and is
     * retried on the next call.
     */
    public static String getAppVersion() {
        try {
            if (!TextUtils.isEmpty(appVersion)) {
                return appVersion;
            }
            Context context = UIUtil.getGlobalContext();
            if (context == null) {
                return "";
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = packageInfo.versionName;
            return appVersion;
        } catch (Throwable e) {
            WebLog.e(TAG, "get appVersion failed", e);
        }
        return "";
    }

    /**
     * 生成一个随机整数（取绝对值）
     * @return 随机整数
     */
    public static int genUniqueNumber() {
        return Math.abs(random.nextInt());

    }
}
