package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * True blocks loading the url (or opening the scheme).
 */
public interface WebUrlLoadPermissionInterceptor extends IWebInterceptor {
    boolean intercept(IWebView webView, String url);
}
