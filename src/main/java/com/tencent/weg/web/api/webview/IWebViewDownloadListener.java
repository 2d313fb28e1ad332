/*
 * Receives a download request from an IWebView with its URL, user agent, disposition, MIME type
 * and length.
 */
package com.tencent.weg.web.api.webview;

/**
 * WebView下载回调
 */
public interface IWebViewDownloadListener {

    void onDownloadStart(IWebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

}
