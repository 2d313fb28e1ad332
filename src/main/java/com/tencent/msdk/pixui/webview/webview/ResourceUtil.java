package com.tencent.msdk.pixui.webview.webview;

import android.content.Context;

/**
 * Looks up the app's resources by name, so that the web view code needs no R class.
 */
public class ResourceUtil {

    /**
     * Returns 0 when the app has no string of that name.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
