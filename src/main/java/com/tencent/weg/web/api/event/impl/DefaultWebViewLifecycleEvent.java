/*
 * Provides empty default bodies for the WebView lifecycle callbacks declared here: creation (with
 * its startup params and a preload flag), attach, detach, show, hide, pause, resume, recycle and
 * destroy. An implementer overrides only the stages it needs.
 */
package com.tencent.weg.web.api.event.impl;

import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.webview.IWebView;

public interface DefaultWebViewLifecycleEvent extends WebViewLifecycleEvent {
	@Override
	default void onCreate(IWebView view, AbsStartupParams params, boolean isPreload) {

	}

	@Override
	default void onDestroy(IWebView view) {

	}

	@Override
	default void onAttach(IWebView view) {

	}

	@Override
	default void onDetach(IWebView view) {

	}

	@Override
	default void onShow(IWebView view) {

	}

	@Override
	default void onHide(IWebView view) {

	}

	@Override
	default void onPause(IWebView view) {

	}

	@Override
	default void onResume(IWebView view) {

	}

	@Override
	default void onRecycle(IWebView view) {

	}
}
