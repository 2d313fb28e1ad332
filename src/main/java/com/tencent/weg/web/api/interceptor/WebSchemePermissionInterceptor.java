package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Opens a non-web scheme; true when it was handled.
 */
public interface WebSchemePermissionInterceptor extends IWebInterceptor {
    boolean handleScheme(IWebView webView, String scheme);
}
