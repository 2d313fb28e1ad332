package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.interceptor.WebStartupParamPreHandleWebInterceptor;
import com.tencent.weg.web.api.startup.AbsStartupParams;

/**
 * Leaves the startup params as given.
 */
public class DefaultWebStartupParamPreHandleWebInterceptor implements WebStartupParamPreHandleWebInterceptor {
    @Override
    public void preHandle(AbsStartupParams params) {
    }
}
