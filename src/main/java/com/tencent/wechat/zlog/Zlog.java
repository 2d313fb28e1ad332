/*
 * Log front of the native core's glue: each level goes to android.util.Log under the caller's tag.
 */
package com.tencent.wechat.zlog;

import android.util.Log;

public final class Zlog {
    private Zlog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void fatal(String tag, String msg) {
        Log.e(tag, "FATAL: " + msg);
    }
}
