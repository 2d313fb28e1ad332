package com.tencent.weg.web.api.component.interceptor;

/**
 * Decides whether an interceptor's result ends the chain and is returned.
 */
public interface IWebInterceptorResolver<T> {
    boolean resolve(T result);
}
