package com.tencent.weg.web.api.ui;

import android.view.View;

import com.tencent.weg.web.api.webview.IWebView;

/**
 * Content area of the web container, exposing its WebView and the debug entry and float view.
 */
public interface IContent extends IUI {
    /**
     * 获取Web容器的WebView
     * @return WebView对象
     */
    IWebView getWebView();

    /**
     * 打开/关闭调试入口
     * @param enable true打开，false关闭
     */
    void toggleDebugEntry(boolean enable);

    /**
     * 获取调试浮层View
     * @return 调试浮层View
     */
    View getDebugFloatView();
}
