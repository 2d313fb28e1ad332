package com.fenvitix.common;

import com.caldavio.connect.DiscordConnect;
import com.caldavio.connect.DiscordLoginSession;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.foundation.EmptyUtils;

/** The Discord sign-in in progress and the Discord connection, one of each at a time. */
public class DiscordAccountManager {
    public static final String KEY_DISCORD_API_URL = "DISCORD_API_URL";
    public static final String DEFAULT_SCOPES = "identify relationships.read activities.write";

    public static DiscordLoginSession discordLoginSession;
    public static DiscordLoginSession.ClientExchange discordLoginSessionClientExchange;
    private static DiscordConnect discordConnect;

    /** The sign-in request of this app: DISCORD_APP_ID, DISCORD_REDIRECT_URL, DISCORD_API_URL of INTLConfig.ini. */
    public static DiscordLoginSession.ClientExchange.Request createOAuth2ClientExchangeRequest(String permissions) {
        String scopes = EmptyUtils.isNonEmpty(permissions) ? permissions : DEFAULT_SCOPES;
        return new DiscordLoginSession.ClientExchange.Request(DiscordUtil.getDiscordAPPID(),
                DiscordConstants.getCallbackUriClient(), scopes.trim().split("[,\\s]+"),
                INTLConfig.getConfig(KEY_DISCORD_API_URL, "https://discord.com/api"));
    }

    public static synchronized void discordLoginSessionStart(DiscordLoginSession session,
                                                             DiscordLoginSession.ClientExchange clientExchange) {
        discordLoginSessionInvalidate();
        discordLoginSession = session;
        discordLoginSessionClientExchange = clientExchange;
    }

    public static synchronized void discordLoginSessionInvalidate() {
        if (discordLoginSession != null) {
            discordLoginSession.close();
        }
        discordLoginSession = null;
        discordLoginSessionClientExchange = null;
    }

    public static synchronized void discordConnectStart(DiscordConnect connect) {
        discordConnectInvalidate();
        discordConnect = connect;
    }

    public static synchronized void discordConnectInvalidate() {
        if (discordConnect != null) {
            discordConnect.close();
        }
        discordConnect = null;
    }
}
