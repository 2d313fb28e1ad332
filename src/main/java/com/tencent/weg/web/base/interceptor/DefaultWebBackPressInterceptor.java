package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.interceptor.WebBackPressInterceptor;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * The page takes the back press while it has history to go back to.
 */
public class DefaultWebBackPressInterceptor implements WebBackPressInterceptor {
    @Override
    public boolean onBackspacePressed(IWebView webView) {
        return webView.canGoBack();
    }
}
