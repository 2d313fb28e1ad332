package com.fenvitix.util;

import android.app.Activity;

/** Screen helpers of the SDK's pages. */
public class CommonUtil {
    /** A page may take the full screen unless it shares the screen with another app. */
    public static boolean isSystemFullScreenSupport(Activity activity) {
        return activity != null && !activity.isInMultiWindowMode();
    }
}
