/*
 * Static front for an injected ILogger: every log and event call does nothing until init supplies
 * a logger. The overloads that take a Throwable append its full printed stack trace to the
 * message. report adds device memory, API level, brand and a sub-process flag to the event
 * parameters, serializes them with JSONUtil and passes the result to the logger's onEvent. The
 * memory helpers read OfflinePackageSDK.globalContext.
 */
package com.tencent.weg.web.offlinepackage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.api.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class OfflinePackageLog {
    /**
     * A null value turns logging and reporting off; this is the only state the class keeps.
     */
    private static ILogger mLogger;

    public static  final String KEY_TOTAL_MEMORY     = "total_memory";
    public static  final String KEY_AVAILABLE_MEMORY = "available_memory";
    public static  final String KEY_DEVICE_API_LEVEL = "device_api_level";
    public static  final String KEY_DEVICE_BRAND     = "device_brand";
    public static  final String KEY_IS_IN_SUB_PROCESS = "is_in_sub_process";

    /**
     * Passing null switches logging off again.
     */
    public static void init(ILogger logger) {
        mLogger = logger;
    }

    /**
     * Captures what printStackTrace would print, including cause chains, as a single string.
     */
    private static String getStackTrace(Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackStr = sw.toString();
        return stackStr;
    }

    public static void i(String tag, String msg) {
        if (mLogger != null) {
            mLogger.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mLogger != null) {
            mLogger.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mLogger != null) {
            mLogger.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (mLogger != null) {
            mLogger.w(tag, msg + "\n" + getStackTrace(throwable));
        }
    }

    public static void e(String tag, String msg) {
        if (mLogger != null) {
            mLogger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (mLogger != null) {
            mLogger.e(tag, msg + "\n" + getStackTrace(throwable));
        }
    }

    /**
     * Returns 0 when no global context is set; formatBytes then shows "0 B".
     */
    public static long getTotalMemory() {
        if (OfflinePackageSDK.globalContext == null) {
            return 0;
        }
        ActivityManager activityManager = (ActivityManager) OfflinePackageSDK.globalContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getAvailableMemory() {
        if (OfflinePackageSDK.globalContext == null) {
            return 0;
        }
        ActivityManager activityManager = (ActivityManager) OfflinePackageSDK.globalContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Uses binary units with one decimal in the default locale: 1536 gives "1.5 KB" and 3221225472
     * gives "3.0 GB"; under 1024 prints raw bytes.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.1f KB", bytes / 1024.0);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", bytes / (1024.0 * 1024));
        } else {
            return String.format("%.1f GB", bytes / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * Overwrites the five device keys in the caller's own params map. Util.isInMainProcess
     * dereferences OfflinePackageSDK.globalContext, so that context must be set whenever a logger
     * is installed.
     */
    public static void report(String eventName, HashMap<String, Object> params) {
        if(mLogger != null) {
            params.put(KEY_TOTAL_MEMORY    , formatBytes(getTotalMemory()));
            params.put(KEY_AVAILABLE_MEMORY, formatBytes(getAvailableMemory()));
            params.put(KEY_DEVICE_API_LEVEL, Build.VERSION.SDK_INT);
            params.put(KEY_DEVICE_BRAND    , Build.BRAND);
            params.put(KEY_IS_IN_SUB_PROCESS, !Util.isInMainProcess());

            mLogger.onEvent(eventName, JSONUtil.hashMapToJson(params).toString());
        }
    }


}
