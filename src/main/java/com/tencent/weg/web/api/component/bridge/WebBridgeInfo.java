/*
 * Immutable pairing of a reflected bridge method with the bridge instance it must be invoked on,
 * as built and memoized by WebBridgeManager's name lookup.
 */
package com.tencent.weg.web.api.component.bridge;

import java.lang.reflect.Method;

public class WebBridgeInfo {

    private final Method mMethod;
    private final IWebBridge mWebBridge;

    public Method getMethod() {
        return mMethod;
    }

    public IWebBridge getWebBridge() {
        return mWebBridge;
    }

    public WebBridgeInfo(Method method, IWebBridge webBridge) {
        this.mMethod = method;
        this.mWebBridge = webBridge;
    }
}
