package com.tencent.weg.web.api.ui;

/**
 * Bar controls for a web page. Callers set the back, forward and refresh states through the
 * setters below.
 */
public interface ITabBar extends IUI {
    /**
     * 设置标题栏背景色
     *
     * @param color 背景色
     */
    void setTabBarBackground(int color);


    /**
     * 设置标题栏背景透明度
     *
     * @param alpha 透明度
     */
    void setTabBarAlpha(float alpha);

    /**
     * 适配系统导航栏
     */
    void fitSystemNavigationBar();

    /**
     * 设置后退键是否可用
     *
     * @param canGoBack 是否可以后退
     */
    void setCanGoBack(boolean canGoBack);

    /**
     * 设置前进键是否可用
     *
     * @param canGoForward 是否可以前进
     */
    void setCanGoForward(boolean canGoForward);

    /**
     * 设置刷新loading状态
     *
     * @param isRefreshing 是否正在刷新
     */
    void setIsRefreshing(boolean isRefreshing);
}
