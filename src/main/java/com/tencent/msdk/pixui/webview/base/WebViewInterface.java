/*
 * Contract for the web view operations, plus the extraJson keys under which the sequence and
 * observer IDs are stored.
 */
package com.tencent.msdk.pixui.webview.base;

public interface WebViewInterface {

	/**
	 * Both keys are written into the request's extraJson by MSDKPIXWebView.openUrl.
	 */
	String KEY_OBSERVER_ID = "MSDK_KEY_OBSERVER_ID";
	String KEY_SEQ_ID = "MSDK_KEY_SEQ_ID";
    
    public void openUrl(final MSDKWebViewReqInfo req, final String invokeSeqId, final String observerID);
    public void callJS(String invokeSeqId, String jsonJsPara);
    public void onShareCallback(String param);
    public void close(String invokeSeqId);
}
