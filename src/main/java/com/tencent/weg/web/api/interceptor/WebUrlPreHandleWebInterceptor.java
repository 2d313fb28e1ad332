package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;

/**
 * Rewrites a url before it loads; null or empty keeps it.
 */
public interface WebUrlPreHandleWebInterceptor extends IWebInterceptor {
    String preHandle(String url);
}
