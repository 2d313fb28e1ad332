package com.tencent.msdk.pixui.webview.common;

import android.util.Log;

/**
 * All messages go out under the fixed tag "MSDK".
 */
public class MSDKLog {
    /**
     * debug log
     *
     * @param msg info
     */
    public static void d(String msg) {
        Log.d("MSDK", msg);
    }

    /**
     * error log
     *
     * @param msg info
     */
    public static void e(String msg) {
        Log.e("MSDK", msg);
    }
}
