/*
 * Hands each WebView download to another app by firing an ACTION_VIEW intent for the download URL
 * from the web view's activity.
 */
package com.tencent.weg.web.base.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewDownloadListener;

public class WebViewDownloadListenerImpl implements IWebViewDownloadListener {
    private static final String TAG = "WebViewDownloadListenerImpl";

    @Override
    public void onDownloadStart(
            IWebView webView, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebLog.d(TAG, "WebView start to download: " + url);
        // Any failure, such as no app able to view the URL (ActivityNotFoundException), is caught
        // and logged as a warning instead of being thrown to the WebView.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            Activity activity = UIUtil.getActivityFromContext(webView.getContext());
            // Without an activity to start from, the download is dropped silently.
            if (activity == null) {
                return;
            }
            activity.startActivity(intent);
        } catch (Throwable t) {
            WebLog.w(TAG, "onDownloadStart failed", t);
        }
    }
}
