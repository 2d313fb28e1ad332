/*
 * Gives every WebViewEvent callback declared here an empty default body. A listener can implement
 * this interface and override only the WebView events it cares about, such as load start, load
 * finish, URL loading, progress, errors, scrolling, title, favicon, back and forward navigation,
 * or image long-clicks. Each callback receives the IWebView that raised it.
 */
package com.tencent.weg.web.api.event.impl;

import android.graphics.Bitmap;

import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.webview.IWebView;

public interface DefaultWebViewEvent extends WebViewEvent {
	@Override
	default void onBridgeReady(IWebView view) {
	}

	@Override
	default void onLoadFinish(IWebView view, String url) {
	}

	@Override
	default void onLoadStart(IWebView view, String url) {
	}

	@Override
	default void onProgressChanged(IWebView view, int newProgress) {

	}

	@Override
	default void onReceivedError(IWebView view, int errorCode, String message) {

	}

	@Override
	default void onLoadUrl(IWebView view, String url) {
	}

	@Override
	default void onOverScrolled(IWebView view, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

	}

	@Override
	default void onScroll(IWebView view, int scrollX, int scrollY) {

	}

	@Override
	default void onReceiveTitle(IWebView view, String title) {

	}

	@Override
	default void onReceiveFavicon(IWebView view, Bitmap icon) {

	}

	@Override
	default void onBack(IWebView view) {
	}

	@Override
	default void onForward(IWebView view) {
	}

	@Override
	default void onImageLongClick(IWebView view, String imageUrl) {
	}
}
