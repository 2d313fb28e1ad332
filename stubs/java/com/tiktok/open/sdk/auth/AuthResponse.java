/*
 * Stand-in for the TikTok open SDK (not served): the TikTok app's answer to an authorization request.
 */
package com.tiktok.open.sdk.auth;

public class AuthResponse {
    private final String authCode;
    private final int errorCode;
    private final String errorMsg;
    private final String authError;

    AuthResponse(String authCode, int errorCode, String errorMsg, String authError) {
        this.authCode = authCode;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authError = authError;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAuthError() {
        return authError;
    }
}
