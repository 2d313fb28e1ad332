package com.tencent.weg.web.api.webview;

/**
 * Answers a page's alert or confirm dialog.
 */
public interface IJsResult {
    void confirm();

    void cancel();
}
