package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Whether the page at url may call the bridge method.
 */
public interface WebBridgePermissionInterceptor extends IWebInterceptor {
    boolean hasPermission(IWebView webView, String url, String method);
}
