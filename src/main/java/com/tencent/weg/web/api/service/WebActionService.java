/*
 * Declares the main action service of the web container, combining the web-process AIDL interface,
 * the IWebService contract and IWebViewAction. It adds setup through init, page opening, and
 * direct access to WEG web views and fragments. Most calls address a container by its integer id,
 * which lets a caller load URLs, run scripts, send events, take screenshots, and set background
 * color or alpha.
 */
package com.tencent.weg.web.api.service;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.weg.web.api.IJSCallback;
import com.tencent.weg.web.api.IWebProcessAidlInterface;
import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.ViewStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebViewAction;

import java.util.Map;

public interface WebActionService extends IWebProcessAidlInterface, IWebService, IWebViewAction {

	/**
	 * Returns null unless an implementer overrides it, so by default this service hands no IBinder
	 * across processes.
	 */
	@Override
	default IBinder asBinder() {
		return null;
	}

	/**
	 * 初始化方法
	 */
	void init(InitParams params);

	int open(Activity activity, AbsStartupParams params);

	@Override
	void closePage(int pageId);

	/**
	 * 设置多语言配置
	 */
	@Override
	void setMultiLanguageConfig(Map textConfig);

	/**
	 * 向WebView注入数据
	 */
	@Override
	void injectData(String data);

	/**
	 * 往指定容器发送弱通知
	 */
	@Override
	void sendEventToTargetWebView(int webviewId, String eventName, String eventData);

	/**
	 * 往所有容器发送弱通知
	 */
	@Override
	void sendEventToAllWebView(String eventName, String eventData);

	@Override
	void prepareWebView(int scene, String url);

	@Override
	void executeJavaScript(int webViewId, String script, IJSCallback callback);

	@Override
	void loadUrl(int webViewId, String url);

	@Override
	void reload(int webViewId);

	@Override
	boolean isDebugEntryVisible(int webViewId);

	@Override
	void toggleDebugEntryVisible(int webViewId, boolean isVisible);

	@Override
	Bitmap getScreenshot(int webViewId);

	@Override
	void enableInnerLog(boolean enable);

	@Override
	void setWebContentsDebuggingEnabled(boolean isEnable);

	/**
	 * 清理预缓存的WEG容器
	 */
	@Override
	void clearPreparedWebView();

	@Override
	void release();

	/**
	 * 获取指定的WEG容器
	 */
	BaseWEGWebView findWebView(int webviewId);

	/**
	 * 获取指定WEG容器的位置和大小
	 */
	int[] getWebPositionAndSize(int webviewId);

	/**
	 * Creates a BaseWEGWebView from a Context and ViewStartupParams, unlike createFragment, which
	 * takes the AbsStartupParams base type and a saved-state Bundle.
	 */
	BaseWEGWebView createWebView(Context context,ViewStartupParams params);

	/**
	 * 创建webFragment
	 */
	Fragment createFragment(AbsStartupParams params, Bundle savedInstanceState);
	/**
	 * 设置WebView背景色
	 *
	 * @param id   WEGWebView ID
	 * @param hexColor 颜色值
	 */
    void setWebBackgroundColor(int id, String hexColor);

    /**
     * 设置WebView背景透明度
     *
     * @param id   WEGWebView ID
     * @param alpha 透明度
     */
    void setWebBackgroundAlpha(int id, float alpha);

}
