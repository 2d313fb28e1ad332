/*
 * Provides Twitter plugin constants, a plugin report at initialize with empty channel and version
 * fields, and a version lookup.
 */
package com.fenvitix.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

public class TwitterUtil {
    public static final String TWITTER_CHANNEL = "INTLTwitter";

    public static final String TWITTER_Pugin = "INTLTwitter";

    public static final String  TWITTER_PACKAGE_NAME = "com.twitter.android";

    public static void initialize(String seqId) {
        if (INTLSDK.getActivity() != null) {
            IT.reportPlugin( TwitterUtil.TWITTER_Pugin, "1.17.03.755", "", "", seqId);
        } else {
            INTLLog.w("[ " + seqId + "] must execute INTLSDK.initialize() first !!!");
        }
    }

    /**
     * Reads the versionName of the running app's own package, found through getPackageName; on
     * NameNotFoundException the stack trace is printed and the empty string is returned.
     * INTLSDK.getActivity() must be non-null because it is used without a check.
     */
    public static String  getSDKVersion(String seqId) {
        String sdkVersion = "";
        try {
            PackageManager pm = INTLSDK.getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(INTLSDK.getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            sdkVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        INTLLog.e("[ " + seqId + " ] sdkVersion : sdkVersion" + sdkVersion);
        return sdkVersion;
    }
}
