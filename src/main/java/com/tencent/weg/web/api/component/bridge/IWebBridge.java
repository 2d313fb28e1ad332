package com.tencent.weg.web.api.component.bridge;

/**
 * A module of {@link com.tencent.weg.web.api.bridge.JSAPI} methods that pages may call.
 */
public interface IWebBridge {
}
