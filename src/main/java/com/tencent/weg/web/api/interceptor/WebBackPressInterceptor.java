package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * True when the page takes the back press (it goes back instead of closing).
 */
public interface WebBackPressInterceptor extends IWebInterceptor {
    boolean onBackspacePressed(IWebView webView);
}
