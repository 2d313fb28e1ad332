/*
 * Returns and logs a fixed WeChat SDK version string without querying the SDK.
 */
package com.fenvitix.common;

import com.fenvitix.foundation.INTLLog;

public class WeChatUtil {
    public static String getSDKVersion(String seqId) {
        String sdkVersion = "android 6.8.0";
        INTLLog.e("[ " + seqId + " ] sdkVersion : sdkVersion" + sdkVersion);
        return sdkVersion;
    }
}
