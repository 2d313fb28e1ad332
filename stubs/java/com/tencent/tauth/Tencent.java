/* Stand-in for the QQ open SDK (the maker's, not served): which QQ apps are installed. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String TIM_PACKAGE = "com.tencent.tim";

    /** QQ or TIM can sign the user in. */
    public boolean isSupportSSOLogin(Activity activity) {
        return installed(activity, QQ_PACKAGE) || installed(activity, TIM_PACKAGE);
    }

    public boolean isQQInstalled(Context context) {
        return installed(context, QQ_PACKAGE);
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
