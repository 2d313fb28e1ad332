package com.tencent.weg.web.api.webview;

/**
 * Answers an HTTP authentication request of a page.
 */
public interface IHttpAuthHandler {
    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
