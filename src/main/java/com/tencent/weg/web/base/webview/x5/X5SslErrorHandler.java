package com.tencent.weg.web.base.webview.x5;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.weg.web.api.webview.ISslErrorHandler;

/**
 * Hands an SSL error answer on to the X5 handler.
 */
public class X5SslErrorHandler implements ISslErrorHandler {
    private final SslErrorHandler mHandler;

    public X5SslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
