/*
 * Stand-in for the TikTok open SDK (not served): finds the installed TikTok app, to which the SDK's requests go.
 */
package com.tiktok.open.sdk.core.appcheck;

import android.content.Context;
import android.content.pm.PackageManager;

public final class TikTokAppCheckUtil {
    public static final TikTokAppCheckUtil INSTANCE = new TikTokAppCheckUtil();
    private static final String[] PACKAGES = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};

    private TikTokAppCheckUtil() {
    }

    public boolean isTikTokAppInstalled(Context context) {
        return installedPackage(context) != null;
    }

    /** The package of the installed TikTok app, or null. */
    public String installedPackage(Context context) {
        if (context == null) {
            return null;
        }
        for (String packageName : PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }
}
