/*
 * Initializes the VK SDK once, guarded by a static flag, and reports the plugin with VK's API
 * version; getSDKVersion returns and logs that API version.
 */
package com.fenvitix.common;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.vk.api.sdk.VK;

public class VKUtil {
    public static final String VK_CHANNEL = "VK";

    public static final int VK_CHANNELID = 19;

    public static final String  VK_PLUGIN = "INTLVK";

    public static final String  VK_PACKAGE_NAME = "com.vkontakte.android";

    public static final String  VK_APP_ID = "VK_APP_ID";

    /**
     * Set only after VK.initialize returns, so if that call throws the flag stays false and a
     * later initialize tries again.
     */
    private static boolean sdkInitialized = false;

    public static void initialize(String seqId) {
        if (INTLSDK.getActivity() != null) {
            if (!sdkInitialized) {
                VK.initialize(INTLSDK.getActivity().getApplicationContext());
                sdkInitialized = true;
                // Unlike the other helpers, the report is sent only on the first initialize, not
                // on repeated calls.
                IT.reportPlugin( VKUtil.VK_PLUGIN, "1.17.03.755", VK_CHANNEL, VK.getApiVersion(), seqId);
            } else {
                INTLLog.w("[ " + seqId + " ] VK has init, not need to init again");
            }
        } else {
            INTLLog.w("[ " + seqId + "] must execute INTLSDK.initialize() first !!!");
        }
    }

    public static String  getSDKVersion(String seqId) {
        String sdkVersion = VK.getApiVersion();
        INTLLog.e("[ " + seqId + " ] sdkVersion : sdkVersion" + sdkVersion);
        return sdkVersion;
    }
}
