/*
 * Declares an interceptor hook that receives a URL an IWebView is about to load and returns an
 * IWebResourceResponse for it.
 */
package com.tencent.weg.web.api.interceptor;

import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;

public interface WebResourceLoadInterceptor extends IWebInterceptor {
	/**
	 * 资源加载拦截处理
	 *
	 * @param webView   IWebView
	 * @param urlString 即将加载的url
	 */
	IWebResourceResponse onLoad(IWebView webView, String urlString);
}
