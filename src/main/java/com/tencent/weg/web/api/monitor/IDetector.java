package com.tencent.weg.web.api.monitor;

import com.tencent.weg.web.api.webview.IWebView;

/**
 * Checks a page after a load step (white screen, performance).
 */
public interface IDetector {
    void detector(IWebView webView, String scene);
}
