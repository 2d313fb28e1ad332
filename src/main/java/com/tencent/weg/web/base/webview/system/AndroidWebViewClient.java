package com.tencent.weg.web.base.webview.system;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weg.web.api.util.UrlUtil;
import com.tencent.weg.web.api.webview.IHttpAuthHandler;
import com.tencent.weg.web.api.webview.IRenderProcessGoneDetail;
import com.tencent.weg.web.api.webview.ISslError;
import com.tencent.weg.web.api.webview.ISslErrorHandler;
import com.tencent.weg.web.api.webview.IWebResourceRequest;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewClient;
import com.tencent.weg.web.base.util.DynamicProxy;

/**
 * Adapts the system WebViewClient callbacks to the app's IWebViewClient, passing the wrapping
 * IWebView instead of the system view.
 */
public class AndroidWebViewClient extends WebViewClient {
    private final IWebViewClient mWebViewClient;

    private final IWebView mWebView;

    public AndroidWebViewClient(IWebView webView, IWebViewClient webViewClient) {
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
        // The old overload has no main-frame flag: it is the main frame when the URL is the page's.
        mWebViewClient.onReceivedError(mWebView, UrlUtil.isSameUrl(failingUrl, view.getUrl()), errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mWebViewClient.onReceivedError(mWebView, request.isForMainFrame(), error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mWebViewClient.onReceivedHttpAuthRequest(mWebView, DynamicProxy.dynamicProxy(IHttpAuthHandler.class, handler), host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mWebViewClient.onReceivedHttpError(mWebView, request.isForMainFrame(),
                errorResponse != null ? errorResponse.getStatusCode() : 0, request.getUrl().toString());
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mWebViewClient.onReceivedLoginRequest(mWebView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mWebViewClient.onReceivedSslError(mWebView, DynamicProxy.dynamicProxy(ISslErrorHandler.class, handler), DynamicProxy.dynamicProxy(ISslError.class, error));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mWebViewClient.onScaleChanged(mWebView, oldScale, newScale);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return toResponse(mWebViewClient.shouldInterceptRequest(mWebView, DynamicProxy.dynamicProxy(IWebResourceRequest.class, request)));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return toResponse(mWebViewClient.shouldInterceptRequest(mWebView, url));
    }

    private static WebResourceResponse toResponse(IWebResourceResponse webResourceResponse) {
        // Null means the client does not intercept, and the WebView loads the request itself.
        if (webResourceResponse == null) {
            return null;
        }
        WebResourceResponse response = new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
        if (webResourceResponse.getResponseHeaders() != null) {
            response.setResponseHeaders(webResourceResponse.getResponseHeaders());
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebViewClient.shouldOverrideUrlLoading(mWebView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mWebViewClient.shouldOverrideUrlLoading(mWebView, request.getUrl().toString());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return mWebViewClient.onRenderProcessGone(mWebView, new IRenderProcessGoneDetail() {
            @Override
            public Boolean didCrash() {
                return detail.didCrash();
            }

            @Override
            public Integer rendererPriorityAtExit() {
                return detail.rendererPriorityAtExit();
            }
        });
    }
}
