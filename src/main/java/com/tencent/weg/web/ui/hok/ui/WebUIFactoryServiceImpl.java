/*
 * Supplies this set of page UI parts to the web framework. Each create call returns a new
 * instance, so every page gets its own title bar, content, tab bar, loading view and error view.
 * The custom view list is a fresh ArrayList holding one close button, so a caller can change it
 * without touching other pages.
 */
package com.tencent.weg.web.ui.hok.ui;

import com.tencent.weg.web.api.service.WebUIFactoryService;
import com.tencent.weg.web.api.ui.IContent;
import com.tencent.weg.web.api.ui.ICustomView;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.ui.ITitleBar;

import java.util.ArrayList;
import java.util.List;

public class WebUIFactoryServiceImpl implements WebUIFactoryService {
    @Override
    public ITitleBar createTitleBar() {
        return new WebTitleBarImpl();
    }

    @Override
    public IContent createContent() {
        return new WebContentImpl();
    }

    @Override
    public ITabBar createTabBar() {
        return new WebTabBarImpl();
    }

    @Override
    public ILoadingView createLoadingView() {
        return new WebLoadingImpl();
    }

    @Override
    public IErrorView createErrorView() {
        return new WebErrorImpl();
    }

    @Override
    public List<ICustomView> createCustomView() {
        List<ICustomView> customViews = new ArrayList<>();
        customViews.add(new WebCustomCloseButtonImpl());
        return customViews;
    }
}
