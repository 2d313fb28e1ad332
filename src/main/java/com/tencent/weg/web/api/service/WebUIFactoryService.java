/*
 * Declares a factory service for the container's UI pieces. It has one create method each for the
 * title bar, error view, tab bar, content and loading view, plus one that returns a list of custom
 * views.
 */
package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.ui.IContent;
import com.tencent.weg.web.api.ui.ICustomView;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.ui.ITitleBar;

import java.util.List;

public interface WebUIFactoryService extends IWebService {

    ITitleBar createTitleBar();

    IErrorView createErrorView();

    ITabBar createTabBar();

    IContent createContent();

    ILoadingView createLoadingView();

    /**
     * 创建自定义view
     */
    List<ICustomView> createCustomView();
}
