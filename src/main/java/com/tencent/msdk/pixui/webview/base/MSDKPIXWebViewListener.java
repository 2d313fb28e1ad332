/*
 * Callback contract with one method for web view results and one for share requests.
 */
package com.tencent.msdk.pixui.webview.base;

public interface MSDKPIXWebViewListener {
    void onWebViewResult(MSDKPIXWebViewRet webViewRet);

    void onWebViewShareReq(MSDKPIXWebViewRet webViewRet);
}
