/*
 * Supplies the game-side pieces the web framework plugs in: service implementations for logging
 * and monitoring, handlers for received web events, web view events and page and web view
 * lifecycle, and a resource-load interceptor. Services are registered as pairs of interface and
 * implementation class. Events and interceptors are registered with ready-made instances. No
 * bridges are added and doInit does nothing, so all of the game's behaviour comes through the
 * returned manifests.
 */
package com.tencent.weg.web.game.bridge;

import com.tencent.weg.web.api.component.IWebInitializer;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.component.event.WebEventManifest;
import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManifest;
import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.component.service.WebServiceManifest;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.interceptor.WebResourceLoadInterceptor;
import com.tencent.weg.web.api.service.WebLogService;
import com.tencent.weg.web.api.service.WebMonitorService;

import java.util.ArrayList;
import java.util.List;

public class GameBridgeInitializer implements IWebInitializer {
    @Override
    public List<WebServiceManifest<? extends IWebService, ? extends IWebService>> getServicesImpl() {
        List<WebServiceManifest<? extends IWebService, ? extends IWebService>> list = new ArrayList<>();
        list.add(new WebServiceManifest<>(WebLogService.class, GameWebLogService.class));
        // Monitor reports go to GameReportService, which passes them to the game thread or on to
        // the main process.
        list.add(new WebServiceManifest<>(WebMonitorService.class, GameReportService.class));
        return list;
    }

    @Override
    public List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> getEventsImpl() {
        List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> list = new ArrayList<>();
        // A new handler instance is made on each call of getEventsImpl.
        list.add(new WebEventManifest<>(WebEventReceiver.class, new GameWebEventReceiver()));
        list.add(new WebEventManifest<>(WebViewEvent.class, new GameWebViewEvent()));
        list.add(new WebEventManifest<>(WebPageLifecycleEvent.class, new GameWebPageLifecycleEvent()));
        list.add(new WebEventManifest<>(WebViewLifecycleEvent.class, new GameWebViewLifecycleEvent()));
        return list;
    }

    @Override
    public List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> getInterceptorsImpl() {
        List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> list = new ArrayList<>();
        // GameResourceLoadInterceptor answers requests from offline packages when a web view's
        // value store enables them.
        list.add(new WebInterceptorManifest<>(WebResourceLoadInterceptor.class, new GameResourceLoadInterceptor()));
        return list;
    }

    @Override
    public List<IWebBridge> getWebBridgesImpl() {
        return new ArrayList<>();
    }

    @Override
    public void doInit() {

    }

    @Override
    public int priority() {
        return 1;
    }
}
