/*
 * Declares a service for host-side abilities that a web view asks for: file choosing, dialogs,
 * toasts, permission requests and user-agent customization.
 */
package com.tencent.weg.web.api.service;

import android.net.Uri;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.webview.IFileChooserParam;
import com.tencent.weg.web.api.webview.IJsResult;
import com.tencent.weg.web.api.webview.IPermissionCallback;
import com.tencent.weg.web.api.webview.IValueCallback;
import com.tencent.weg.web.api.webview.IWebView;

public interface WebAbilityService extends IWebService{
	/**
	 * The chosen file Uris go back through filePathCallback rather than through the return value.
	 */
	boolean onShowFileChooser(IWebView webView, IValueCallback<Uri[]> filePathCallback, IFileChooserParam fileChooserParams);

	boolean showDialog(IWebView webView, String url, String message,IJsResult result);

	void showToast(IWebView webView, String message);

	void onPermissionRequest(IWebView webView, String[] resources,IPermissionCallback callback);

	/**
	 * Receives the source user agent and returns the user agent string to use instead.
	 */
	String getCustomUA(String sourceUA);
}
