package com.tencent.weg.web.base.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Exposes an engine object through one of the app's interfaces: each call goes to the target's
 * public method of the same name and parameter types.
 */
public class DynamicProxy {
    public static <T> T dynamicProxy(Class<T> type, Object target) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Method targetMethod = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            targetMethod.setAccessible(true);
            try {
                return targetMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        });
    }
}
