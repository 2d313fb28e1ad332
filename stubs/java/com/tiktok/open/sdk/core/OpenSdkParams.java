/*
 * Stand-in for the TikTok open SDK (not served): the extras of the requests it sends to the TikTok app and of the
 * answers the app sends back to the caller's activity.
 */
package com.tiktok.open.sdk.core;

public final class OpenSdkParams {
    public static final String PREFIX = "_aweme_open_sdk_params_";
    public static final String CLIENT_KEY = PREFIX + "client_key";
    public static final String CALLER_PACKAGE = PREFIX + "caller_package";
    public static final String CALLER_LOCAL_ENTRY = PREFIX + "caller_local_entry";
    public static final String ERROR_CODE = PREFIX + "error_code";
    public static final String ERROR_MSG = PREFIX + "error_msg";
    public static final String STATE = PREFIX + "state";

    private OpenSdkParams() {
    }
}
