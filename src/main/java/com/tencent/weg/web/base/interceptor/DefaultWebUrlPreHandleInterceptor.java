package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.interceptor.WebUrlPreHandleWebInterceptor;

/**
 * Loads urls as given.
 */
public class DefaultWebUrlPreHandleInterceptor implements WebUrlPreHandleWebInterceptor {
    @Override
    public String preHandle(String url) {
        return url;
    }
}
