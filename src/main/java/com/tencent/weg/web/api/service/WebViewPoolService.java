package com.tencent.weg.web.api.service;

import android.content.Context;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import java.util.Set;

/**
 * WebView 池化管理服务
 */
public interface WebViewPoolService extends IWebService {
    /**
     * 预创建
     */
    public void preCreate(AbsStartupParams absStartupParams);

    /**
     * 预加载资源
     */
    public void prepare(int webId, String url);

    /**
     * 取出一个 WebView
     */
    public BaseWEGWebView offerWebView(Context context, AbsStartupParams absStartupParams);

    /**
     * 归还一个 WebView
     */
    public void recycle(BaseWEGWebView baseWebView);

    /**
     * 获取一个 WebView
     */
    public BaseWEGWebView getWebView(int pageId);

    /**
     * 获取全部已经挂载的 WebView
     */
    public Set<BaseWEGWebView> getAllAttachedWebView();

    /**
     * 获取池化 WebView
     */
    public Set<BaseWEGWebView> getAllPoolWebView();

    /**
     * 重置 WebViewPool
     */
    public void reset();

    /**
     * 释放持有的WebView
     */
    public void release();
}
