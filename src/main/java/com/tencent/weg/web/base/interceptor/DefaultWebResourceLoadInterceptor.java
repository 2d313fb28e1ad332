/*
 * A resource-load interceptor whose onLoad returns null for every view and URL, so it never
 * supplies a response of its own.
 */
package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.interceptor.WebResourceLoadInterceptor;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * 默认的Web资源加载拦截器。
 */
public class DefaultWebResourceLoadInterceptor implements WebResourceLoadInterceptor {

    @Override
    public IWebResourceResponse onLoad(IWebView view, String url) {
        return null;
    }

}
