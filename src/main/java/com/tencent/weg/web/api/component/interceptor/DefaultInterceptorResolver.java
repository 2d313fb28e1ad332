package com.tencent.weg.web.api.component.interceptor;

/**
 * The usual resolvers: the first non-null result, the first true, the first false, or none (the
 * last interceptor's result wins).
 */
public class DefaultInterceptorResolver {
    public static final IWebInterceptorResolver<Object> noNullResolver = result -> result != null;
    public static final IWebInterceptorResolver<Object> boolResolver = Boolean.TRUE::equals;
    public static final IWebInterceptorResolver<Object> boolFalseResolver = Boolean.FALSE::equals;
    public static final IWebInterceptorResolver<Object> notInterceptResolver = result -> false;
}
