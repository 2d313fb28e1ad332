package com.tencent.weg.web.api.event;

import android.graphics.Bitmap;

import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Page load and navigation events of a web view.
 */
public interface WebViewEvent extends IWebEvent {
    void onBridgeReady(IWebView view);

    void onLoadFinish(IWebView view, String url);

    void onLoadStart(IWebView view, String url);

    void onProgressChanged(IWebView view, int newProgress);

    void onReceivedError(IWebView view, int errorCode, String message);

    void onLoadUrl(IWebView view, String url);

    void onOverScrolled(IWebView view, int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onScroll(IWebView view, int scrollX, int scrollY);

    void onReceiveTitle(IWebView view, String title);

    void onReceiveFavicon(IWebView view, Bitmap icon);

    void onBack(IWebView view);

    void onForward(IWebView view);

    void onImageLongClick(IWebView view, String imageUrl);
}
