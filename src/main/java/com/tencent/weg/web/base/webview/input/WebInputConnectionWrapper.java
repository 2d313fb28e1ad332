package com.tencent.weg.web.base.webview.input;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.tencent.weg.web.api.webview.IWebView;

/**
 * The input connection of a web view's editor, retargeted to each connection the engine creates.
 */
public class WebInputConnectionWrapper extends InputConnectionWrapper {
    private final IWebView mWebView;

    public WebInputConnectionWrapper(IWebView webView, InputConnection target, boolean mutable) {
        super(target, mutable);
        mWebView = webView;
    }
}
