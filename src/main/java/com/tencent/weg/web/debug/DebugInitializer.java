/*
 * Registers the debug module's pieces. It supplies implementations for the debug and console-log
 * services and replaces the URL pre-handle and URL load-permission interceptors with debug
 * versions. It contributes no events and no bridges. doInit then applies two debug switches read
 * from WebStorageService: offline-package use and WebView remote debugging. Services are
 * registered by implementation class, while interceptors are registered as ready-made instances
 * created on every getInterceptorsImpl call.
 */
package com.tencent.weg.web.debug;

import android.webkit.WebView;

import com.tencent.weg.web.api.component.IWebInitializer;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.component.event.WebEventManifest;
import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManifest;
import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.component.service.WebServiceManifest;
import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebUrlPreHandleWebInterceptor;
import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.service.WebDebugService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.debug.console.WebConsoleLogServiceImpl;
import com.tencent.weg.web.debug.interceptor.DebugWebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.debug.interceptor.DebugWebUrlPreHandleInterceptor;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebugInitializer implements IWebInitializer {
    @Override
    public List<WebServiceManifest<? extends IWebService, ? extends IWebService>> getServicesImpl() {
        List<WebServiceManifest<? extends IWebService, ? extends IWebService>> services = new ArrayList<>();
        // Each manifest pairs an API interface with the class that implements it, and the class is
        // passed rather than an instance.
        services.add(new WebServiceManifest<>(WebDebugService.class, WebDebugServiceImpl.class));
        services.add(new WebServiceManifest<>(WebConsoleLogService.class, WebConsoleLogServiceImpl.class));
        return services;
    }

    @Override
    public List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> getEventsImpl() {
        // Returns a new, empty, mutable list, so this module registers no event implementations.
        List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> events = new ArrayList<>();
        return events;
    }

    @Override
    public List<WebInterceptorManifest<? extends IWebInterceptor,? extends IWebInterceptor>> getInterceptorsImpl() {
        List<WebInterceptorManifest<? extends IWebInterceptor,? extends IWebInterceptor>> interceptors = new ArrayList<>();
        // Interceptors are registered as instances, keyed by the API interface they implement.
        interceptors.add(new WebInterceptorManifest<>(WebUrlPreHandleWebInterceptor.class, new DebugWebUrlPreHandleInterceptor()));
        interceptors.add(new WebInterceptorManifest<>(WebUrlLoadPermissionInterceptor.class, new DebugWebUrlLoadPermissionInterceptor()));
        return interceptors;
    }

    @Override
    public List<IWebBridge> getWebBridgesImpl() {
        // Unlike the event list, this empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    public void doInit() {
        // Both switches are read from storage; offline packages default to on and chrome debugging
        // to off when unset. They are applied only when doInit runs.
        OfflinePackageSDK.setEnable(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_offline_res", true));
        // This uses the platform android.webkit.WebView, so the switch affects system WebViews,
        // not the X5 ones.
        WebView.setWebContentsDebuggingEnabled(WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("open_chrome_debug", false));
    }

    @Override
    public int priority() {
        return 2;
    }
}
