/*
 * Mirrors page state onto the web view's UI and value store. A received title goes to the
 * presenter's title bar when both exist. An "is_loading" flag is set true on load start and false
 * on an error or on high progress.
 */
package com.tencent.weg.web.ui.hok.event;

import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.ui.ITitleBar;
import com.tencent.weg.web.api.webview.IWebView;

public class HokWebViewEventImpl implements DefaultWebViewEvent {

    @Override
    public void onReceiveTitle(IWebView webView, String title) {
        if (webView.getUIPresenter() == null) {
            return;
        }
        ITitleBar titleBar = webView.getUIPresenter().getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onLoadStart(IWebView webView, String url) {
        webView.getValueStore().put("is_loading", true);
    }


    @Override
    public void onProgressChanged(IWebView webView, int newProgress) {
        // The comparison is strict, so progress 85 keeps the flag true and 86 clears it, before
        // the page is fully loaded.
        if (newProgress > 85) {
            webView.getValueStore().put("is_loading", false);
        }
    }

    @Override
    public void onReceivedError(IWebView webView, int errorCode, String description) {
        webView.getValueStore().put("is_loading", false);
    }
}
