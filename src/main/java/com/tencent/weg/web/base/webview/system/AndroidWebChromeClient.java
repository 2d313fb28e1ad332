package com.tencent.weg.web.base.webview.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.weg.web.api.webview.IFileChooserParam;
import com.tencent.weg.web.api.webview.IJsPromptResult;
import com.tencent.weg.web.api.webview.IJsResult;
import com.tencent.weg.web.api.webview.IPermissionCallback;
import com.tencent.weg.web.api.webview.IWebChromeClient;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.DynamicProxy;

/**
 * Adapts the system WebChromeClient callbacks to the app's IWebChromeClient, passing the wrapping
 * IWebView instead of the system view.
 */
public class AndroidWebChromeClient extends WebChromeClient {
    private final IWebView mWebView;
    private final IWebChromeClient mClient;

    public AndroidWebChromeClient(IWebView webView, IWebChromeClient client) {
        mWebView = webView;
        mClient = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mClient.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mClient.onReceivedIcon(mWebView, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mClient.onReceivedTitle(mWebView, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mClient.onShowCustomView(mWebView, view, callback::onCustomViewHidden);
    }

    @Override
    public void onHideCustomView() {
        mClient.onHideCustomView(mWebView);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return mClient.onCreateWindow(mWebView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        mClient.onCloseWindow(mWebView);
    }

    @Override
    public void onRequestFocus(WebView view) {
        mClient.onRequestFocus(mWebView);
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
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mClient.onJsPrompt(mWebView, url, message, defaultValue, DynamicProxy.dynamicProxy(IJsPromptResult.class, result));
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mClient.onJsBeforeUnload(mWebView, url, message, DynamicProxy.dynamicProxy(IJsResult.class, result));
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mClient.onConsoleMessage(mWebView, consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        mClient.onRequestPermissionsRequest(mWebView, request.getResources(), new IPermissionCallback() {
            @Override
            public void grant(String[] resources) {
                request.grant(resources);
            }

            @Override
            public void deny() {
                request.deny();
            }
        });
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mClient.onShowFileChooser(mWebView, filePathCallback::onReceiveValue, DynamicProxy.dynamicProxy(IFileChooserParam.class, fileChooserParams));
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mClient.getVideoLoadingProgressView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return mClient.getDefaultVideoPoster();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        mClient.getVisitedHistory(callback);
    }
}
