/*
 * Holds the WeChat channel name, channel id, plugin name, app package name, default login scope
 * list and login key as constants.
 */
package com.fenvitix.common;

public class WeChatConst {
    // 【常量】
    public static final String INTL_WECHAT_CHANNEL = "WeChat";

    public static final int INTL_WECHAT_CHANNEL_ID = 1;

    public static final String INTL_WECHAT_PLUGIN = "INTLWeChat";

    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    public static final String WECHAT_DEFAULT_SCOPE = "snsapi_userinfo,snsapi_friend,snsapi_message";

    public static final String INTL_WECHAT_LOGIN = "WeChatLogin";
}
