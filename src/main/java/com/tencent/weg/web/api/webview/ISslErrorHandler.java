package com.tencent.weg.web.api.webview;

/**
 * Goes on with or cancels a load that met an SSL error.
 */
public interface ISslErrorHandler {
    void proceed();

    void cancel();
}
