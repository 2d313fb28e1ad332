/*
 * Builds a shared Line API client from the channel id in config and exposes Line's config flags
 * and a fixed SDK version string. initialize needs an activity; it builds lineApiClient once, and
 * only when the channel id is non-empty, so lineApiClient can stay null and callers must check it.
 * The plugin report is sent whenever an activity exists, even if no client was built.
 */
package com.fenvitix.common;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;

public class LineUtil {
    public static final String INTL_LINE_CHANNEL = "Line";

    public static final int INTL_LINE_CHANNELID = 14;

    public static final String INTL_LINE_PLUGIN = "INTLLine";

    public static final String LINE_PACKAGE_NAME = "jp.naver.line.android";

    public static final String LINE_CHANNEL_APPID = "LINE_CHANNEL_ID";

    public static final String LINE_CHECK_SDK_VERSION_ENABLE = "LINE_CHECK_SDK_VERSION_ENABLE";

    /**
     * Public, mutable and shared; null until initialize runs with a non-empty channel id.
     */
    public static LineApiClient lineApiClient ;

    public static String getLineChannelID() {
        return INTLConfig.getConfig(LINE_CHANNEL_APPID, "");
    }

    /**
     * true is passed as the default if the key has no value.
     */
    public static boolean checkSDKVersionIsEnable() {
        return INTLConfig.getConfig(LINE_CHECK_SDK_VERSION_ENABLE, true);
    }

    /**
     * Returns a fixed version string rather than asking the Line SDK.
     */
    public static String getLineSDKVersion(String seqId) {
        String sdkVersion = "";

        try {
            sdkVersion = "5.6.2";
        } catch (Exception e) {
            INTLLog.e("[ " + seqId + " ] catch exception : " + e.getMessage());
        }

        return sdkVersion;
    }

    public static void initialize(String seqId) {
        if (INTLSDK.getActivity() != null) {
            // Once built, the client is kept, so a channel id changed later is not picked up;
            // getLineChannelID is read again for the log line and for the builder.
            if (lineApiClient == null) {
                if (EmptyUtils.isEmpty(getLineChannelID())) {
                    INTLLog.i("[ " + seqId + " ] config " + LINE_CHANNEL_APPID + " is empty !");
                } else {
                    INTLLog.i("[ " + seqId + " ] " + LINE_CHANNEL_APPID +  " is " + getLineChannelID());
                    LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(INTLSDK.getActivity(), getLineChannelID());
                    lineApiClient = apiClientBuilder.build();
                }
            }
            IT.reportPlugin( LineUtil.INTL_LINE_PLUGIN, "1.17.03.755", INTL_LINE_CHANNEL, getLineSDKVersion(seqId), seqId);
        }else {
            INTLLog.e("[ " + seqId + " ]must execute INTLSDK.initialize() first !!!");
        }
    }

    public static String getSDKVersion(String seqId) {
        String sdkVersion = getLineSDKVersion(seqId);
        INTLLog.e("[ " + seqId + " ] sdkVersion : " + sdkVersion);
        return sdkVersion;
    }
}
