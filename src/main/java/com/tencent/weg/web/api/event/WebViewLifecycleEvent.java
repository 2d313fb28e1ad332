package com.tencent.weg.web.api.event;

import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Lifecycle of a web view: created (fresh or from the pool), attached, shown, recycled, destroyed.
 */
public interface WebViewLifecycleEvent extends IWebEvent {
    void onCreate(IWebView view, AbsStartupParams params, boolean isPreload);

    void onDestroy(IWebView view);

    void onAttach(IWebView view);

    void onDetach(IWebView view);

    void onShow(IWebView view);

    void onHide(IWebView view);

    void onPause(IWebView view);

    void onResume(IWebView view);

    void onRecycle(IWebView view);
}
