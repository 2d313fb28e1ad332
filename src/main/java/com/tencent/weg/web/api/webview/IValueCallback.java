package com.tencent.weg.web.api.webview;

/**
 * Receives a value from the web view, like android.webkit.ValueCallback.
 */
public interface IValueCallback<T> {
    void onReceiveValue(T value);
}
