/*
 * Stand-in for the TikTok open SDK (not served): the TikTok app's answer to a share.
 */
package com.tiktok.open.sdk.share;

public class ShareResponse {
    private final int errorCode;
    private final String errorMsg;

    ShareResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
