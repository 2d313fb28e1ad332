package com.tencent.weg.web.api.component.interceptor;

/**
 * An interceptor interface called through {@link WebInterceptorManager}.
 */
public interface IWebInterceptor {
}
