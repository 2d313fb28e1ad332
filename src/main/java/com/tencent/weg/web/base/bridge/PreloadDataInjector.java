/*
 * Keeps one static script string shared by every web view and assigns it, unquoted, to
 * window.__preInjectData__ on injection.
 */
package com.tencent.weg.web.base.bridge;

import com.tencent.weg.web.api.webview.IWebView;

public class PreloadDataInjector {

    private static String mData;

    public static void setData(String data) {
        mData = data;
    }

    public static void injectData(IWebView webView) {
        webView.evaluateJavascript("window.__preInjectData__=" + mData, null);
    }

}
