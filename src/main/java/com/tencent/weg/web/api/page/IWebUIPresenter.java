/*
 * Declares the presenter that a web page's UI goes through. It hands out the content area, title
 * bar, tab bar, error view and loading view, and reports safe-area insets and the page Context. It
 * also forwards navigation commands such as back, forward, stop, reload and close.
 */
package com.tencent.weg.web.api.page;

import android.content.Context;

import com.tencent.weg.web.api.ui.IContent;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.ui.ITitleBar;

/**
 * WebUI相关能力Presenter,用于处理各类UI交互事件
 */
public interface IWebUIPresenter {
    /**
     * 返回Content内容区域View
     */
    IContent getContent();

    ITitleBar getTitleBar();

    /**
     * Setter for the state that isTitleBarOverWebView reads; setTabBarOverWebView does the same
     * for the tab bar.
     */
    void setTitleBarOverWebView(boolean isOverWebView);

    /**
     * 标题栏是否浮于WebView之上
     */
    boolean isTitleBarOverWebView();


    /**
     * 返回TabBar
     */
    ITabBar getTabBar();

    void setTabBarOverWebView(boolean isOverWebView);

    /**
     * TabBar是否浮于WebView之上
     */
    boolean isTabBarOverWebView();


    /**
     * 处理ErrorView
     */
    IErrorView getErrorView();


    /**
     * 处理LoadingView
     */
    ILoadingView getLoadingView();

    /**
     * 返回安全区域边距
     */
    int[] getSafeAreaInsets();


    /**
     * 关闭Web容器
     */
    void close();


    /**
     * 获取Page的Context
     */
    Context getPageContext();


    /**
     * 返回上一页面
     */
    void goBack();

    /**
     * 前进到下一页面
     */
    void goForward();

    /**
     * 停止加载
     */
    void stopLoad();


    /**
     * 刷新页面
     */
    void reload();

}
