package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.interceptor.WebBridgePermissionInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Pages may call every bridge method unless their url is black-listed.
 */
public class DefaultWebBridgePermissionInterceptor implements WebBridgePermissionInterceptor {
    @Override
    public boolean hasPermission(IWebView webView, String url, String method) {
        return !DefaultWebUrlLoadPermissionInterceptor.isBlackListed(webView, url);
    }
}
