/*
 * Stand-in for the TikTok open SDK (not served): sends an authorization request to the installed TikTok app, with the
 * S256 challenge of the request's code verifier, and reads the app's answer from the intent it comes back with.
 */
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.tiktok.open.sdk.auth.utils.PKCEUtils;
import com.tiktok.open.sdk.core.OpenSdkParams;
import com.tiktok.open.sdk.core.appcheck.TikTokAppCheckUtil;

public class AuthApi {
    public static final String ACTION_AUTHORIZE = "com.tiktok.open.sdk.action.AUTHORIZE";
    public static final String SCOPE = OpenSdkParams.PREFIX + "scope";
    public static final String REDIRECT_URI = OpenSdkParams.PREFIX + "redirect_uri";
    public static final String CODE_CHALLENGE = OpenSdkParams.PREFIX + "code_challenge";
    public static final String CODE_CHALLENGE_METHOD = OpenSdkParams.PREFIX + "code_challenge_method";
    public static final String LANGUAGE = OpenSdkParams.PREFIX + "language";
    public static final String AUTH_CODE = OpenSdkParams.PREFIX + "auth_code";
    public static final String AUTH_ERROR = OpenSdkParams.PREFIX + "auth_error";

    public enum AuthMethod {
        TikTokApp
    }

    private final Activity activity;

    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    /** False when the TikTok app is missing or doesn't take the request. */
    public boolean authorize(AuthRequest request, AuthMethod method) {
        String packageName = TikTokAppCheckUtil.INSTANCE.installedPackage(activity);
        if (packageName == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(packageName)
                .putExtra(OpenSdkParams.CLIENT_KEY, request.clientKey)
                .putExtra(OpenSdkParams.CALLER_PACKAGE, activity.getPackageName())
                .putExtra(SCOPE, request.scope)
                .putExtra(REDIRECT_URI, request.redirectUri)
                .putExtra(CODE_CHALLENGE, PKCEUtils.INSTANCE.generateCodeChallenge(request.codeVerifier))
                .putExtra(CODE_CHALLENGE_METHOD, "S256")
                .putExtra(OpenSdkParams.STATE, request.state)
                .putExtra(LANGUAGE, request.language);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The answer an intent carries, or null when it holds none or one for another redirect URI. */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(OpenSdkParams.ERROR_CODE)) {
            return null;
        }
        String redirectUri = extras.getString(REDIRECT_URI);
        if (redirectUri != null && !redirectUri.equals(redirectUrl)) {
            return null;
        }
        return new AuthResponse(extras.getString(AUTH_CODE), extras.getInt(OpenSdkParams.ERROR_CODE), extras.getString(OpenSdkParams.ERROR_MSG),
                extras.getString(AUTH_ERROR));
    }
}
