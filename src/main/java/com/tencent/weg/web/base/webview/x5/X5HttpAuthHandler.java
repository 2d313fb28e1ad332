package com.tencent.weg.web.base.webview.x5;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.weg.web.api.webview.IHttpAuthHandler;

/**
 * Hands an HTTP authentication answer on to the X5 handler.
 */
public class X5HttpAuthHandler implements IHttpAuthHandler {
    private final HttpAuthHandler mHandler;

    public X5HttpAuthHandler(HttpAuthHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }
}
