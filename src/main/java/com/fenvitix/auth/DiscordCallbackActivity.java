/*
 * Receives each step of the app-based Discord login: the explicit login request, the OAuth
 * redirect back, and other Discord deep links. It relies on outside state, namely the DiscordUtil
 * wrapper and its login params plus the client exchange held by DiscordAccountManager, and closes
 * quietly when that state is gone. Outcomes go back through DiscordUtil's cancel and error
 * helpers, or as a plugin result holding the tokens. The activity finishes after each handled
 * case.
 */
package com.fenvitix.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.caldavio.connect.DiscordConnect;
import com.caldavio.connect.DiscordLoginSession;
import com.caldavio.connect.DiscordRouter;
import com.caldavio.connect.auth.Authorization;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.common.DiscordAccountManager;
import com.fenvitix.common.DiscordConstants;
import com.fenvitix.common.DiscordUtil;
import com.fenvitix.discord.R;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscordCallbackActivity extends Activity {
    /**
     * Set once a redirect matching the callback URI arrives; onResume uses it to tell a real
     * result from an abandoned login.
     */
    private boolean mHasLoginResult;
    private boolean mIsLoginAction;
    /**
     * Only ever set to true, so after the first pause every later resume is checked.
     */
    private boolean mIsPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback);

        DiscordConnect.initialize();
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after a pause, while a login is under way and no redirect has come, is reported
        // as a cancel and closes the activity.
        if (mIsPause && mIsLoginAction && !mHasLoginResult) {
            DiscordUtil.showLoginCancel();
            finish();
        }
    }

    /**
     * Checks run in a fixed order: null intent, missing login state, explicit login action,
     * missing data URI, callback URI, then deep-link routing. The first match ends processing, and
     * anything left unmatched is reported as an error.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            DiscordUtil.showLoginError("discord callback intent null");
            finish();
            return;
        }

        // 登录状态被Discord授权页面杀掉后，这个activity实例是新创建的，
        if (DiscordUtil.getWrapper() == null || DiscordUtil.getWrapper().getLoginParam() == null) {
            // Without the wrapper or its login params there is no request to answer, so the
            // activity closes without reporting anything.
            INTLLog.e("Login state error, maybe process has been shutdown and revoke by Discord auth page again.");
            finish();
            return;
        }

        // 登录
        String action = intent.getStringExtra("action");
        // The action comparison ignores case. Here the activity stays open, and the flag arms the
        // cancel check in onResume.
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("discord_login")) {
            mIsLoginAction = true;
            connectToDiscordClientExchange(intent.getStringExtra("permissions"));
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            DiscordUtil.showLoginError("discord callback intent null");
            finish();
            return;
        }

        // 登录回调
        Uri callbackUri = Uri.parse(DiscordConstants.getCallbackUriClient());
        if (uri != null) {
            // Only scheme and host are compared against the client callback URI, so any path or
            // query on that scheme and host counts as the redirect.
            if (TextUtils.equals(uri.getScheme(), callbackUri.getScheme())
                    && TextUtils.equals(uri.getHost(), callbackUri.getHost())) {

                mHasLoginResult = true;
                // 用户取消授权
                if ("access_denied".equals(uri.getQueryParameter("error"))) {
                    DiscordUtil.showLoginCancel();
                    finish();
                } else {
                    handleAuthCallback(uri);
                }
                return;
            }
        }

        // 路由
        if (DiscordRouter.routeDeeplink(intent, createActionEventHandler())) {
            return;
        }

        DiscordUtil.showLoginError("discord uri path error");
        finish();
    }

    /**
     * Wraps an OAuth2 client-exchange request for the given permissions in a session, registers it
     * with DiscordAccountManager and starts it on the SDK activity. handleAuthCallback later looks
     * for the exchange there.
     */
    private void connectToDiscordClientExchange(String permissions) {
        DiscordLoginSession.ClientExchange sessionClientExchange = new DiscordLoginSession.ClientExchange(DiscordAccountManager.createOAuth2ClientExchangeRequest(permissions));
        DiscordAccountManager.discordLoginSessionStart(null, sessionClientExchange);

        sessionClientExchange.login(INTLSDK.getActivity());
    }

    private DiscordConnect.EventHandler createActionEventHandler() {
        // Handles join actions routed from Discord.
        return new DiscordConnect.EventHandler() {
            @Override
            public void onActionJoin(String s) {
                super.onActionJoin(s);

                Intent data = new Intent();
                // Only the text before the first '!' becomes the secret extra, so "abc!xyz" gives
                // "abc". Without a '!' the game is resumed with an empty intent.
                if (s.contains("!")) {
                    String title = s.split("!")[0];

                    INTLLog.i("[ Discord" + " join] with args reqInfo : " + title);
                    data.putExtra("secret", title);
                }
                // 返回至游戏
                IT.goBackToMainActivity(DiscordCallbackActivity.this, data);
            }
        };
    }

    private void handleAuthCallback(Uri uri) {

        if (DiscordAccountManager.discordLoginSession != null) {
            DiscordAccountManager.discordLoginSession.close();
            DiscordAccountManager.discordLoginSession = null;
        }

        DiscordLoginSession.ClientExchange sessionClient = DiscordAccountManager.discordLoginSessionClientExchange;
        // Without a stored client exchange the redirect cannot be redeemed, so it is reported as
        // an error.
        if (sessionClient == null) {
            DiscordUtil.showLoginError("No client exchange instance found. Was this server login?");
            finish();
            return;
        }

        DiscordLoginSession.ClientExchange.ExchangeCallback callback = new DiscordLoginSession.ClientExchange.ExchangeCallback() {
            @Override
            public void onError(int code, String reason) {
                // The session is invalidated on both outcomes before anything is reported.
                DiscordAccountManager.discordLoginSessionInvalidate();


                DiscordUtil.showLoginError(String.format("Error[%s] exchanging auth: %s", code, reason));
            }

            @Override
            public void onTokenGrant(Authorization $authorization) {
                DiscordAccountManager.discordLoginSessionInvalidate();

                Log.i("DiscordRouter", "Got $authorization");

                // Save the authorization.
                DiscordUtil.getWrapper().getStorageManager().saveAuthorization($authorization);

                // 通知登录成功
                notifyLoginParams(DiscordUtil.getLoginParams().seq_id_, DiscordUtil.getLoginParams().method_id_, $authorization);
            }
        };

        try {

            if (sessionClient == null) {
                throw new Exception("sessionClient is null");
            }

            // A thrown exception becomes a login error, and finish runs whether or not the call
            // throws.
            sessionClient.exchangeAndClose(uri, callback);
        } catch (Exception e) {
            DiscordUtil.showLoginError(e.getMessage());
        } finally {
            finish();
        }
    }

    /**
     * Reports success with channel Discord and id 26, matching the web login's channelid. The
     * tokens, expiry and DISCORD_APP_ID go into plugin_data_ as a JSON string. If building the
     * JSON fails, plugin_data_ is left unset and the callback still fires.
     */
    private void notifyLoginParams(String seqId, int methodId, Authorization authorization) {

        // 返回结果给游戏
        INTLAuthPluginResult pluginResult = new INTLAuthPluginResult(methodId);
        pluginResult.channel_ = "Discord";
        pluginResult.channelid_ = 26;

        String app_id = INTLConfig.getConfig("DISCORD_APP_ID", "");
        try {
            JSONObject json = new JSONObject();
            json.put("access_token", authorization.getAccessToken());
            json.put("refresh_token", authorization.getRefreshToken());
            json.put("expires_in", authorization.getExpiresInSecs());
            json.put("app_id", app_id);

            pluginResult.plugin_data_ = json.toString();
        } catch (JSONException e) {
            INTLLog.w("[ " + seqId + " ] login json op error: " + e.getMessage());
        }

        INTLLog.i("[ " + seqId + " ] methodID : " + methodId + ", pluginResult : " + pluginResult);
        IT.onPluginRetCallback(106, pluginResult, seqId);
    }

}
