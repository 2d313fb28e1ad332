package com.tencent.weg.web.ui.hok.api;

import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * The page's tab bar was shown or hidden.
 */
public interface WebTabBarVisibilityEvent extends IWebEvent {
    void onShow(IWebView webView);

    void onHide(IWebView webView);
}
