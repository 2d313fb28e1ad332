package com.tencent.weg.web.api.webview;

import android.graphics.Bitmap;

/**
 * Page-load callbacks of a web view, the same for the system and the X5 engine.
 */
public interface IWebViewClient {
    void onPageStarted(IWebView webView, String url, Bitmap favicon);

    void onPageFinished(IWebView webView, String url);

    void onLoadResource(IWebView webView, String url);

    void onReceivedError(IWebView webView, boolean isMainFrame, int errorCode, String description, String url);

    void onReceivedHttpError(IWebView webView, boolean isMainFrame, int statusCode, String url);

    void onReceivedHttpAuthRequest(IWebView webView, IHttpAuthHandler handler, String host, String realm);

    void onScaleChanged(IWebView webView, float oldScale, float newScale);

    /** Null lets the web view load the request itself. */
    IWebResourceResponse shouldInterceptRequest(IWebView webView, IWebResourceRequest request);

    IWebResourceResponse shouldInterceptRequest(IWebView webView, String url);

    /** True when the app handles the url instead of the web view. */
    boolean shouldOverrideUrlLoading(IWebView webView, String url);

    /** True when the app dealt with the lost renderer. */
    boolean onRenderProcessGone(IWebView webView, IRenderProcessGoneDetail detail);

    void onReceivedSslError(IWebView webView, ISslErrorHandler handler, ISslError error);

    void onReceivedLoginRequest(IWebView webView, String realm, String account, String args);
}
