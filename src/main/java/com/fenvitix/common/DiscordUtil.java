/*
 * Routes the Discord plugin's calls to one shared DiscordWrapper and sends outcomes back through
 * IT.onPluginRetCallback. initialize must run first, after INTLSDK has an activity, because login,
 * logout, getLoginParams and checkUpdateAuthorization use the wrapper without a null check. The
 * login error and cancel helpers take their method id and seq id from the wrapper's saved login
 * params, while the friend and query helpers use the seq id they are given.
 * checkUpdateAuthorization copies a newer access token from the SDK's auth result into the
 * wrapper's stored authorization.
 */
package com.fenvitix.common;

import android.text.TextUtils;
import android.util.Log;

import com.caldavio.connect.StorageManager;
import com.caldavio.connect.auth.Authorization;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthResult;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.api.friend.INTLFriendResult;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.fenvitix.wrapper.DiscordWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscordUtil {
    private static final String TAG = "DiscordUtil";

    /**
     * Shared by every static method; stays null until initialize runs with a live activity, and is
     * created at most once.
     */
    private static DiscordWrapper discordWrapper;

    /**
     * Without an activity it only logs a warning and leaves the wrapper null. A repeated call
     * reuses the existing wrapper but reports the plugin again.
     */
    public static void initialize(String seqId) {
        if (INTLSDK.getActivity() != null) {
            if (discordWrapper == null) {
                discordWrapper = new DiscordWrapper(INTLSDK.getActivity());
            }
            IT.reportPlugin(DiscordConstants.DISCORD_PLUGIN, "1.17.03.755", DiscordConstants.DISCORD_CHANNEL, DiscordConstants.DISCORD_VERSION, seqId);
        } else {
            INTLLog.w("[ " + seqId + "] must execute INTLSDK.initialize() first !!!");
        }
    }

    public static DiscordWrapper getWrapper() {
        return discordWrapper;
    }

    /**
     * 0 is passed as the default if the key has no value.
     */
    public static long getDiscordAPPID() {
        return INTLConfig.getConfig(DiscordConstants.KEY_DISCORD_APP_ID, 0l);
    }

    public static void login(INTLBaseParams baseParams, String seqId) {
        discordWrapper.login(baseParams, seqId);
    }

    /**
     * Builds a friend result with the given code and method id 201 and sends it under callback id
     * 201 with the caller's seq id.
     */
    public static void friendError(String seqId, int code) {
        INTLFriendResult friend_result_ = new INTLFriendResult();

        friend_result_.ret_code_ = code;
        friend_result_.ret_msg_ = IT.getRetMsg( friend_result_.ret_code_ );
        friend_result_.method_id_ = 201;
        IT.onPluginRetCallback(201, friend_result_, seqId);
    }

    /**
     * Same shape as friendError, with method id 203 and callback id 202.
     */
    public static void queryError(String seqId, int code) {
        INTLFriendResult friend_result_ = new INTLFriendResult();

        friend_result_.ret_code_ = code;
        friend_result_.ret_msg_ = IT.getRetMsg( friend_result_.ret_code_ );
        friend_result_.method_id_ = 203;
        IT.onPluginRetCallback(202, friend_result_, seqId);
    }

    public static INTLBaseParams getLoginParams() {
        return discordWrapper.getLoginParam();
    }

    /**
     * Method id and seq id come from the wrapper's saved login params, so this only makes sense
     * after a login has stored them.
     */
    public static void showLoginError(String errorMessage) {
        IT.onPluginRetCallback(
                DiscordConstants.OBSERVERLOGINID,
                new INTLAuthResult(getLoginParams().method_id_, 9999, -1, errorMessage),
                getLoginParams().seq_id_);
    }

    public static void showLoginCancel() {
        IT.onPluginRetCallback(
                DiscordConstants.OBSERVERLOGINID,
                new INTLAuthResult( getLoginParams().method_id_, 2),
                getLoginParams().seq_id_);
    }

    /**
     * Calls the wrapper's logout first, then logs and sends a success result under callback id 105
     * with the caller's seq id.
     */
    public static void logout(INTLBaseParams baseParams) {
        discordWrapper.logout();
        INTLLog.i("[ " + baseParams.seq_id_ + " ] logout success");
        IT.onPluginRetCallback(105, new INTLResult( 107, 0), baseParams.seq_id_);
    }

    /**
     * Returns true only when the SDK's auth result holds a non-empty access token that differs
     * from the saved one; it then saves a new Authorization that keeps the old scope and token
     * type. A missing saved authorization, missing or empty channel info, or unparseable JSON all
     * return false with nothing saved.
     */
    public static boolean checkUpdateAuthorization() {
        StorageManager storageManager = discordWrapper.getStorageManager();
        Authorization auth = storageManager.loadAuthorization();
        if (auth == null) {
            return false;
        }
        String accessToken = auth.getAccessToken();
        INTLAuthResult authResult = INTLSDK.Auth.getAuthResult();
        if (authResult == null || TextUtils.isEmpty(authResult.channel_info_)) {
            return false;
        }
        JSONObject jsonObject = null;
        String channel_info = authResult.channel_info_;

        try {
            jsonObject = new JSONObject(channel_info);
        } catch (JSONException e) {
            return false;
        }

        // optString and optLong give an empty string or 0 for absent keys. Example: saved token
        // "a", channel info {"access_token":"b"} saves "b" with refresh token "" and expiry 0, and
        // returns true.
        String newAccessToken = jsonObject.optString("access_token");
        String newRefreshToken = jsonObject.optString("refresh_token");
        long expiresIn = jsonObject.optLong("expires_in");

        if (!TextUtils.isEmpty(newAccessToken) && !newAccessToken.equals(accessToken)) {
            Log.d(TAG, "checkUpdateAuthorization: ");
            storageManager.saveAuthorization(new Authorization(newAccessToken, auth.getScope(), auth.getTokenType(), expiresIn, newRefreshToken));
            return true;
        }
        return false;
    }
}
