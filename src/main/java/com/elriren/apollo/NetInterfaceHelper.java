package com.elriren.apollo;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context that Apollo's native side uses to look at network interfaces.
 */
public class NetInterfaceHelper {
    private static Context context;

    public static void init(Activity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
    }
}
