/*
 * Registers this module's UI pieces with the web framework through IWebInitializer.
 * getServicesImpl pairs two service interfaces with their implementation classes, and
 * getEventsImpl pairs the web-view event interface with a HokWebViewEventImpl instance. The
 * interceptor and bridge lists are empty, doInit does nothing and priority reports 1. Every getter
 * except getWebBridgesImpl builds a new mutable list on each call.
 */
package com.tencent.weg.web.ui.hok;

import com.tencent.weg.web.api.component.IWebInitializer;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.component.event.WebEventManifest;
import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManifest;
import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.component.service.WebServiceManifest;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.service.WebMultiLanguageService;
import com.tencent.weg.web.api.service.WebUIFactoryService;
import com.tencent.weg.web.ui.hok.event.HokWebViewEventImpl;
import com.tencent.weg.web.ui.hok.service.HOKWebMultiLanguageService;
import com.tencent.weg.web.ui.hok.ui.WebUIFactoryServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HOK UI组件初始化实现
 */
public class HOKWebUIInitializer implements IWebInitializer {

    @Override
    public List<WebServiceManifest<? extends IWebService, ? extends IWebService>> getServicesImpl() {
        List<WebServiceManifest<? extends IWebService, ? extends IWebService>> list = new ArrayList<>();
        // The service manifests hand over implementation classes, not objects. The event manifest
        // below is different and passes a ready instance.
        list.add(new WebServiceManifest<>(WebUIFactoryService.class, WebUIFactoryServiceImpl.class));
        list.add(new WebServiceManifest<>(WebMultiLanguageService.class, HOKWebMultiLanguageService.class));
        return list;
    }

    @Override
    public List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> getEventsImpl() {
        List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> list = new ArrayList<>();
        // A new HokWebViewEventImpl is built on each call of getEventsImpl, so two calls give two
        // separate handler objects.
        list.add(new WebEventManifest<>(WebViewEvent.class, new HokWebViewEventImpl()));
        return list;
    }

    @Override
    public List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> getInterceptorsImpl() {
        List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> list = new ArrayList<>();
        return list;
    }

    @Override
    public List<IWebBridge> getWebBridgesImpl() {
        // Collections.emptyList is immutable, so callers cannot add to it as they can to the lists
        // the other getters return.
        return Collections.emptyList();
    }

    @Override
    public void doInit() {

    }

    @Override
    public int priority() {
        return 1;
    }
}
