/*
 * Forwards WebView lifecycle changes to WebEventReceiver as named events, keyed by the start
 * params id with an empty payload. Show and hide are reported for every web view. Attach and
 * detach are reported only for floating web views, as "on_create" and "on_destroy". Other
 * callbacks defer to the interface defaults.
 */
package com.tencent.weg.web.game.bridge;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.event.impl.DefaultWebViewLifecycleEvent;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * WebView的生命周期
 */
public class GameWebViewLifecycleEvent implements DefaultWebViewLifecycleEvent {

	@Override
	public void onCreate(IWebView webView, AbsStartupParams params, boolean isCreateWebView) {
		DefaultWebViewLifecycleEvent.super.onCreate(webView, params, isCreateWebView);

	}

	@Override
	public void onDestroy(IWebView iWebView) {
		DefaultWebViewLifecycleEvent.super.onDestroy(iWebView);
	}

	@Override
	public void onPause(IWebView webView) {
		DefaultWebViewLifecycleEvent.super.onPause(webView);
	}

	@Override
	public void onAttach(IWebView webView) {
		// Only web views started with FloatStartupParams report attach, and they report it as
		// "on_create".
		if(webView.getStartParams() instanceof FloatStartupParams){
			WebEventManager.get(WebEventReceiver.class).onReceiveEvent(webView.getStartParams().getId(), "on_create", "");
		}
	}

	@Override
	public void onHide(IWebView webView) {
		// Sent for every web view, whatever its start params type.
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(webView.getStartParams().getId(), "on_hide", "");
	}

	@Override
	public void onShow(IWebView webView) {
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(webView.getStartParams().getId(), "on_show", "");
	}

	@Override
	public void onDetach(IWebView webView) {
		// Mirrors onAttach: only floating web views report detach, as "on_destroy".
		if(webView.getStartParams() instanceof FloatStartupParams){
			WebEventManager.get(WebEventReceiver.class).onReceiveEvent(webView.getStartParams().getId(), "on_destroy", "");
		}
	}

	@Override
	public void onResume(IWebView webView) {
		DefaultWebViewLifecycleEvent.super.onResume(webView);
	}

	@Override
	public void onRecycle(IWebView iWebView) {
		DefaultWebViewLifecycleEvent.super.onRecycle(iWebView);
	}
}
