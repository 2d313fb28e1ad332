package com.tencent.weg.web.base.webview.x5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ConsoleMessage;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.weg.web.api.webview.IFileChooserParam;
import com.tencent.weg.web.api.webview.IJsResult;
import com.tencent.weg.web.api.webview.IWebChromeClient;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.DynamicProxy;

/**
 * Adapts the X5 WebChromeClient callbacks to the app's IWebChromeClient, passing the wrapping
 * IWebView instead of the X5 view.
 */
public class X5WebChromeClient extends WebChromeClient {
    private final IWebView mWebView;
    private final IWebChromeClient mClient;

    public X5WebChromeClient(IWebView webView, IWebChromeClient client) {
        mWebView = webView;
        mClient = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mClient.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mClient.onReceivedTitle(mWebView, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mClient.onReceivedIcon(mWebView, icon);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mClient.onJsAlert(mWebView, url, message, DynamicProxy.dynamicProxy(IJsResult.class, result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mClient.onJsConfirm(mWebView, url, message, DynamicProxy.dynamicProxy(IJsResult.class, result));
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mClient.onConsoleMessage(mWebView, consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mClient.onShowFileChooser(mWebView, filePathCallback::onReceiveValue, DynamicProxy.dynamicProxy(IFileChooserParam.class, fileChooserParams));
    }
}
