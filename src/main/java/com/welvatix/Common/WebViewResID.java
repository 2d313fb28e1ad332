package com.welvatix.Common;

import android.content.Context;

/**
 * Resource ids the shell looks up by name; they stay 0 until init runs.
 */
public class WebViewResID extends ResID {
    public static int videosplash;

    public static void init(Context context) {
        videosplash = loadIdentifierResource(context.getResources(), "videosplash", "raw", context.getPackageName());
    }
}
