/* Stand-in for the CrashSight crash-reporting SDK (the maker's, not served): it keeps what the app hands it. */
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

/**
 * Crash reporting entry point. No crash report is ever sent: the stand-in keeps the server URL, the
 * app id, the strategy and the user data that a report would carry, and answers them on request.
 */
public class CrashReport {
    private static final String TAG = "CrashSight";
    private static final Map<String, String> userData = new HashMap<>();
    private static String serverUrl;
    private static String appId;
    private static String traceUuid;
    private static String sessionUuid;
    private static String matchUuid;

    /** Extra data hooks that the SDK calls when it handles a crash. */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    /** Report settings; the stand-in keeps the crash callback it is given. */
    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        Log.i(TAG, "initCrashReport appId=" + id + " debug=" + isDebug + " server=" + serverUrl);
    }

    public static String getAppID() {
        return appId;
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static String getUserData(Context context, String key) {
        synchronized (userData) {
            return userData.get(key);
        }
    }

    public static void setTraceUUID(String uuid) {
        traceUuid = uuid;
    }

    public static void setSessionUUID(String uuid) {
        sessionUuid = uuid;
    }

    public static void setMatchUUID(String uuid) {
        matchUuid = uuid;
    }
}
