package com.tencent.weg.web.debug.interceptor;

import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Debug variant of the url permission check: it logs each url and blocks none itself; the default
 * interceptor's lists and the debug panel's "global_intercept_url" switch decide.
 */
public class DebugWebUrlLoadPermissionInterceptor implements WebUrlLoadPermissionInterceptor {
    private static final String TAG = "DebugWebUrlLoadPermission";

    @Override
    public boolean intercept(IWebView webView, String url) {
        WebLog.d(TAG, "check url=" + url);
        return false;
    }
}
