/*
 * Discord login channel for the auth core. Every login, logout and timeout query re-reads
 * DISCORD_LOGIN_USING_WEB, then either opens a web-view login page or delegates to DiscordUtil's
 * app-based flow. In web mode the login URL carries the channel parameters as one percent-encoded
 * query value. Web-mode logout clears web storage and reports its own result.
 */
package com.fenvitix.auth;

import android.text.TextUtils;
import android.webkit.WebStorage;

import com.caldavio.connect.Constants;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.auth.INTLAuth;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.api.webview.INTLWebView;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.core.auth.AuthInterface;
import com.fenvitix.core.auth.TokenRefreshInterface;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import org.json.JSONObject;

public class DiscordAuth implements AuthInterface, TokenRefreshInterface {
    private final String DISCORD_LOGIN_REPORT_TYPE = "DiscordAuth";
    private boolean isWebLogin = false;

    /**
     * Initializes DiscordUtil with the sequence ID, so the app-based flow is ready before the
     * first login.
     */
    public DiscordAuth(String seq_id)
    {

        INTLLog.i("[ " + seq_id + "] DiscordAuth Login initialize start");

        DiscordUtil.initialize(seq_id);
    }

    @Override
    public void login(INTLBaseParams params, String report_type)
    {
        // The flag is read on each call rather than cached, so a config change takes effect on the
        // next login or logout.
        isWebLogin = INTLConfig.getConfig("DISCORD_LOGIN_USING_WEB", false);
        INTLLog.i("Discord Login: " + params.seq_id_ + ", isWebLogin: " + isWebLogin);
        if(isWebLogin)
        {
            String loginUrl = getDiscordLoginWebUrl();
            // These options reach the web view as one JSON string and carry the request's sequence
            // and method IDs with it.
            JSONObject webParams = new JSONObject();
            try {
                webParams.put("visibleShareMore", false);
                webParams.put("isSameProcessWebView", true);
                webParams.put("seqID", params.seq_id_);
                webParams.put("methodID", params.method_id_);
                webParams.put("observerID", 111);
            } catch (Exception e) {
                e.printStackTrace();
                INTLResult authResult = new INTLResult(-1);
                IT.onPluginRetCallback(106, authResult, params.seq_id_);
            }

            INTLWebView.openUrl(loginUrl, 1, false, false, false, webParams.toString());
        }
        else
        {
            DiscordUtil.login(params, report_type);
        }
    }

    @Override
    public void logout(INTLBaseParams params) {
        isWebLogin = INTLConfig.getConfig("DISCORD_LOGIN_USING_WEB", false);
        INTLLog.i("Discord Logout: " + params.seq_id_ + ", isUsingWeb: " + isWebLogin);
        if (isWebLogin) {

            // Clears all WebStorage data for every origin, then reports the logout result at once
            // without any network step.
            WebStorage.getInstance().deleteAllData();
            INTLResult authResult = new INTLResult(107, 0);
            IT.onPluginRetCallback(105, authResult, params.seq_id_);
        } else {
            DiscordUtil.logout(params);
        }
    }

    @Override
    public int getAuthOverTime() {
        isWebLogin = INTLConfig.getConfig("DISCORD_LOGIN_USING_WEB", false);
        INTLLog.i("getAuthOverTime from channel discord, isWebLogin:" + isWebLogin);
        // 45 is only the base value; the web helper or the package-based helper decides the final
        // timeout.
        final int DiscordAuthTimeOut =  45;
        return isWebLogin ?
                INTLAuth.getPluginWebAuthOverTime(DiscordAuthTimeOut) :
                INTLAuth.getPluginAuthOverTime(Constants.DISCORD_PACKAGE_NAME, DiscordAuthTimeOut);
    }

    @Override
    public boolean  isAutoRefreshTokenEnabled(String seqId) {
        INTLLog.i("[ " + seqId + " ] isAutoRefreshTokenEnabled");
        return true;
    }

    /**
     * Builds base?gameid=<GAME_ID>&extra_params=<encoded>. The base is DISCORD_CONFIG_WEB_URL or,
     * when that is empty, the common JSSDK third-party login page.
     */
    private String getDiscordLoginWebUrl() {

        String deploy_url = INTLConfig.getConfig("DISCORD_CONFIG_WEB_URL", "");
        if (TextUtils.isEmpty(deploy_url)) {
            deploy_url = INTLConfig.getJSSDKCommonWebDomainUrl("jssdk/webview-thirdlogin.html");
        }

        int DiscordPlatformID = 26;
        String baseUrl = deploy_url;
        String discordParams = "channelid=" + DiscordPlatformID + "&channel=Discord" +"&intl_host=" +
                INTLConfig.getConfig("INTL_URL", "");
        // Encoding the whole inner string keeps its & and = from splitting the outer query. For
        // example, "channelid=26&channel=Discord" becomes "channelid%3d26%26channel%3dDiscord".
        discordParams = encodeParams(discordParams);
        String url = baseUrl + "?gameid=" + INTLConfig.getConfig("GAME_ID", 0) + "&extra_params=" + discordParams;
        INTLLog.i("Discord login by web url:" + url);
        return url;
    }

    /**
     * Keeps letters, digits and - _ . ~ as they are, and replaces every other char with % plus the
     * lowercase hex of its code. For example, ':' becomes "%3a" and '/' becomes "%2f".
     */
    private String encodeParams(String params){
        StringBuilder builder = new StringBuilder(params);
        for(int i = 0; i < builder.length(); i ++){
            boolean needEncode = !(Character.isLetterOrDigit(builder.charAt(i))
                    || builder.charAt(i) == '-'
                    || builder.charAt(i) == '_'
                    || builder.charAt(i) == '.'
                    || builder.charAt(i) == '~');
            if(needEncode) {
                String encodeChar = "%" + Integer.toHexString(builder.charAt(i));
                builder.replace(i, i + 1, encodeChar);
                // skip the inserted escape sequence
                i += encodeChar.length() - 1;
            }
        }
        return builder.toString();
    }

}
