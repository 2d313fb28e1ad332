package com.tencent.weg.web.base.webview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebSettings;
import com.tencent.weg.web.base.bridge.BridgeJavaScriptInterface;
import com.tencent.weg.web.base.webview.impl.WEGWebView;
import com.tencent.weg.web.base.webview.impl.WebChromeClientImpl;
import com.tencent.weg.web.base.webview.impl.WebViewClientImpl;
import com.tencent.weg.web.base.webview.impl.WebViewDownloadListenerImpl;

/**
 * Builds the SDK's web views: the engine view in a context wrapper that the pool can move between
 * Activities, with the SDK's clients, download handling and the JS bridge object.
 */
public class WebViewFactory {

    /**
     * A web view on the global context, as the pool prepares them.
     */
    public static BaseWEGWebView createWebView(AbsStartupParams startupParams) {
        return createWebView(UIUtil.getGlobalContext(), startupParams);
    }

    public static WEGWebView createWebView(Context context, AbsStartupParams startupParams) {
        WEGWebView webView = new WEGWebView(new MutableContextWrapper(context), startupParams);
        IWebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setDownloadListener(new WebViewDownloadListenerImpl());
        webView.addJavascriptInterface(new BridgeJavaScriptInterface(webView), BridgeJavaScriptInterface.bridgeName);
        return webView;
    }
}
