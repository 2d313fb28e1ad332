/*
 * Gathers the Discord plugin's fixed names, config keys, intent extra keys and result codes into
 * static fields. REDIRECT_URL and CLIENT_ID are read from INTLConfig once, when the class is first
 * loaded.
 */
package com.fenvitix.common;

import com.fenvitix.api.config.INTLConfig;

public class DiscordConstants {
    public static final int OBSERVERLOGINID = 101;

    public static final String DISCORD_PLUGIN = "INTLDiscord";

    public static final String DISCORD_VERSION = "1.0.3";

    public static final String KEY_DISCORD_APP_ID = "DISCORD_APP_ID";

    public static final String KEY_DISCORD_REDIRECT_URL = "DISCORD_REDIRECT_URL";

    public static final String DISCORD_CHANNEL = "Discord";

    public static final int DISCORD_CHANNEL_ID = 26;

    public static final String COMMON_WEB_URL_ACTION_PATH = "jssdk/webview-thirdlogin.html";

    public static final String LABEL_LOGIN_USING_WEB = "DISCORD_LOGIN_USING_WEB";

    public static final String LABEL_DISCORD_CONFIG_WEB_URL = "DISCORD_CONFIG_WEB_URL";

    public static final String DISCORD_INTENT_PERMISSIONS = "permissions";

    public static final String DISCORD_INTENT_ACTION = "action";

    public static final String DISCORD_INTENT_ACTION_LOGIN = "discord_login";

    public static final String AUTH_CANCEL = "access_denied";

    /**
     * Non-final and filled at class load, so later config changes are not seen here unless the
     * field is reassigned; DiscordUtil.getDiscordAPPID reads the app id fresh on each call
     * instead.
     */
    public static String REDIRECT_URL = INTLConfig.getConfig(KEY_DISCORD_REDIRECT_URL, "");

    public static long CLIENT_ID = INTLConfig.getConfig(KEY_DISCORD_APP_ID, 0l);

    public static String getCallbackUriClient() {
        return REDIRECT_URL;
    }
}
