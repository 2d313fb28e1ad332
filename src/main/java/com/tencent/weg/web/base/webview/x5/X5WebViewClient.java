/*
 * Adapts the X5 SDK's WebViewClient callbacks to the SDK-neutral IWebViewClient given at
 * construction, so page code never sees X5 types. Each callback drops the X5 WebView argument and
 * passes the stored IWebView instead. X5 handler, error and request objects are wrapped in API
 * types on the way out: auth and SSL handlers in X5 wrappers, SslError and WebResourceRequest
 * through DynamicProxy. Intercepted responses are converted back into X5 WebResourceResponse
 * objects on the way in. Both fields are final and set once in the constructor, so one adapter
 * serves exactly one IWebView/IWebViewClient pair.
 */
package com.tencent.weg.web.base.webview.x5;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.weg.web.api.util.UrlUtil;
import com.tencent.weg.web.api.webview.IRenderProcessGoneDetail;
import com.tencent.weg.web.api.webview.ISslError;
import com.tencent.weg.web.api.webview.IWebResourceRequest;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewClient;
import com.tencent.weg.web.base.util.DynamicProxy;

public class X5WebViewClient extends WebViewClient {
    /**
     * Receives every forwarded callback; a null value here would make every callback throw.
     */
    private final IWebViewClient mWebViewClient;

    /**
     * Passed to the client in place of the X5 view, so the client only ever sees the API-level
     * view.
     */
    private final IWebView mWebView;

    public X5WebViewClient(IWebView webView, IWebViewClient webViewClient){
        this.mWebView = webView;
        this.mWebViewClient = webViewClient;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        mWebViewClient.onLoadResource(mWebView, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mWebViewClient.onPageFinished(mWebView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mWebViewClient.onPageStarted(mWebView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy overload carries no main-frame flag, so one is derived by comparing the
        // failing URL with the view's current URL. The result goes in the same position the newer
        // overload fills with request.isForMainFrame().
        mWebViewClient.onReceivedError(mWebView, UrlUtil.isSameUrl(failingUrl, view.getUrl()), errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only this error overload calls the superclass before forwarding.
        super.onReceivedError(view, request, error);
        mWebViewClient.onReceivedError(mWebView, request.isForMainFrame(), error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mWebViewClient.onReceivedHttpAuthRequest(mWebView, new X5HttpAuthHandler(handler), host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // A null error response is reported as status 0 rather than being dereferenced.
        mWebViewClient.onReceivedHttpError(mWebView, request.isForMainFrame(),
                errorResponse != null ? errorResponse.getStatusCode() : 0, request.getUrl().toString());
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mWebViewClient.onReceivedLoginRequest(mWebView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The X5 handler is wrapped so the client can proceed or cancel through API types, and the
        // X5 SslError is exposed as ISslError through DynamicProxy.
        mWebViewClient.onReceivedSslError(mWebView, new X5SslErrorHandler(handler), DynamicProxy.dynamicProxy(ISslError.class, error));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mWebViewClient.onScaleChanged(mWebView, oldScale, newScale);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        IWebResourceResponse webResourceResponse = mWebViewClient.shouldInterceptRequest(mWebView, DynamicProxy.dynamicProxy(IWebResourceRequest.class, request));
        // A null result from the client means no interception, and returning null lets X5 load the
        // resource itself.
        if(webResourceResponse == null){
            return null;
        }
        WebResourceResponse response = new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
        // Headers are copied in addition to mime type, encoding and data.
        response.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        IWebResourceResponse webResourceResponse = mWebViewClient.shouldInterceptRequest(mWebView, url);
        if(webResourceResponse == null){
            return null;
        }
        // Unlike the request-based overload, this URL-only path copies no response headers.
        return new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebViewClient.shouldOverrideUrlLoading(mWebView, url);
    }

    /**
     * Wraps the X5 detail in an anonymous IRenderProcessGoneDetail and returns the client's
     * boolean unchanged.
     */
    public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
        return mWebViewClient.onRenderProcessGone(mWebView, new IRenderProcessGoneDetail() {
            @Override
            public Boolean didCrash() {
                // Yields null, not false, when X5 supplies no detail, so callers must handle a
                // null Boolean.
                return detail != null ? detail.didCrash() : null;
            }

            @Override
            public Integer rendererPriorityAtExit() {
                // Always reports priority 0, because the X5 detail is not consulted for this
                // value.
                return 0;
            }
        });
    }
}
