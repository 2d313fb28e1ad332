package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.startup.AbsStartupParams;

/**
 * May adjust a page's startup params before the page reads them.
 */
public interface WebStartupParamPreHandleWebInterceptor extends IWebInterceptor {
    void preHandle(AbsStartupParams params);
}
