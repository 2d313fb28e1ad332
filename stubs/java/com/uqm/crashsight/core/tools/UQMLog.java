/* Stand-in for the CrashSight crash-reporting SDK (the maker's, not served). */
package com.uqm.crashsight.core.tools;

import android.util.Log;

/** The SDK's log, written to logcat. */
public class UQMLog {
    private static final String TAG = "CrashSight";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
