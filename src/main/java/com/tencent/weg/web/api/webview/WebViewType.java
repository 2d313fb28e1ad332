package com.tencent.weg.web.api.webview;

/**
 * The engine behind a web view.
 */
public enum WebViewType {
    SYSTEM,
    X5
}
