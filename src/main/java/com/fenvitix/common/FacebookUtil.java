/*
 * Sets up the Facebook SDK for the plugin once an activity exists. On first use it applies the app
 * id from config and initializes with the application context; on every call with an activity it
 * sets debug mode, adds app event logging and reports the plugin. getSDKVersion returns the
 * Facebook SDK version and logs it.
 */
package com.fenvitix.common;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

public class FacebookUtil {
    public static final String FACEBOOK_CHANNEL = "Facebook";

    public static final int FACEBOOK_CHANNELID = 4;

    public static final String  FACEBOOK_PLUGIN = "INTLFacebook";

    public static final String  FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

    public static final String FACEBOOK_APP_ID = "FACEBOOK_APP_ID";

    public static void initialize(String seqId) {
        if (INTLSDK.getActivity() != null) {
            // The SDK keeps its own init flag, so repeated calls skip setApplicationId and
            // sdkInitialize, and an app id changed in config afterwards is not applied.
            if (!FacebookSdk.isInitialized()) {
                String fcbAppId = INTLConfig.getConfig(FACEBOOK_APP_ID, "");
                INTLLog.i("[ " + seqId + " ] facebook app id : " + fcbAppId);
                FacebookSdk.setApplicationId(fcbAppId);
                FacebookSdk.sdkInitialize(INTLSDK.getActivity().getApplicationContext());
            } else {
                INTLLog.w("[ " + seqId + " ] Facebook has init, not need to init again");
            }
            // Runs even when already initialized, so debug mode follows the current Facebook debug
            // setting on each call, and the logging behavior is added again each time.
            FacebookSdk.setIsDebugEnabled(IT.getDebugMode(FACEBOOK_CHANNEL, false));
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            IT.reportPlugin(FACEBOOK_PLUGIN, "1.17.03.755", FACEBOOK_CHANNEL, FacebookSdk.getSdkVersion(), seqId);
        } else {
            INTLLog.w("[ " + seqId + "] must execute INTLSDK.initialize() first !!!");
        }
    }

    public static String  getSDKVersion(String seqId) {
        String sdkVersion = FacebookSdk.getSdkVersion();
        INTLLog.e("[ " + seqId + " ] sdkVersion : " + sdkVersion);
        return sdkVersion;
    }
}
