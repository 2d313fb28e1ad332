/*
 * Supplies the default components for the web container. These are eight service
 * interface-to-class pairs, one lifecycle event implementation, seven interceptor implementations
 * keyed by their interface, and seven JS bridge objects. Each getter builds a new list on every
 * call. The event, interceptor and bridge getters also create new instances each time, so two
 * calls never share those objects. Services are handed over as Class objects only, so none is
 * constructed here. doInit does nothing and priority returns 0.
 */
package com.tencent.weg.web.base;

import com.tencent.weg.web.api.component.IWebInitializer;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.component.event.WebEventManifest;
import com.tencent.weg.web.api.component.interceptor.IWebInterceptor;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManifest;
import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.component.service.WebServiceManifest;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.interceptor.WebBackPressInterceptor;
import com.tencent.weg.web.api.interceptor.WebBridgePermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebResourceLoadInterceptor;
import com.tencent.weg.web.api.interceptor.WebSchemePermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebStartupParamPreHandleWebInterceptor;
import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebUrlPreHandleWebInterceptor;
import com.tencent.weg.web.api.service.WebAbilityService;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebLogService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebMultiLanguageService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.base.bridge.impl.DeviceAPI;
import com.tencent.weg.web.base.bridge.impl.LocationAPI;
import com.tencent.weg.web.base.bridge.impl.NetworkAPI;
import com.tencent.weg.web.base.bridge.impl.PerformanceAPI;
import com.tencent.weg.web.base.bridge.impl.StorageAPI;
import com.tencent.weg.web.base.bridge.impl.UIAPI;
import com.tencent.weg.web.base.bridge.impl.WebAbilityAPI;
import com.tencent.weg.web.base.event.WebViewLifecycleEventImpl;
import com.tencent.weg.web.base.interceptor.DefaultWebBackPressInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebBridgePermissionInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebResourceLoadInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebSchemePermissionInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebStartupParamPreHandleWebInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.base.interceptor.DefaultWebUrlPreHandleInterceptor;
import com.tencent.weg.web.base.service.DefaultWebAbilityService;
import com.tencent.weg.web.base.service.DefaultWebActionService;
import com.tencent.weg.web.base.service.DefaultWebConfigService;
import com.tencent.weg.web.base.service.DefaultWebLogService;
import com.tencent.weg.web.base.service.DefaultWebMonitorService;
import com.tencent.weg.web.base.service.DefaultWebMultiLanguageService;
import com.tencent.weg.web.base.service.DefaultWebStorageService;
import com.tencent.weg.web.base.service.DefaultWebViewPoolService;

import java.util.ArrayList;
import java.util.List;

public class DefaultWebInitializer implements IWebInitializer {
    /**
     * Pairs each service interface with its default implementation class; only Class objects are
     * passed, so no service is instantiated by this call. Each call returns a new, modifiable list
     * of eight entries.
     */
    @Override
    public List<WebServiceManifest<? extends IWebService, ? extends IWebService>> getServicesImpl() {
        List<WebServiceManifest<? extends IWebService, ? extends IWebService>> impl = new ArrayList<>();
        impl.add(new WebServiceManifest<>(WebAbilityService.class, DefaultWebAbilityService.class));
        impl.add(new WebServiceManifest<>(WebConfigService.class, DefaultWebConfigService.class));
        impl.add(new WebServiceManifest<>(WebLogService.class, DefaultWebLogService.class));
        impl.add(new WebServiceManifest<>(WebMonitorService.class, DefaultWebMonitorService.class));
        impl.add(new WebServiceManifest<>(WebStorageService.class, DefaultWebStorageService.class));
        impl.add(new WebServiceManifest<>(WebActionService.class, DefaultWebActionService.class));
        impl.add(new WebServiceManifest<>(WebViewPoolService.class, DefaultWebViewPoolService.class));
        impl.add(new WebServiceManifest<>(WebMultiLanguageService.class, DefaultWebMultiLanguageService.class));
        return impl;
    }

    /**
     * Unlike the service manifests, the event manifest carries a ready-made instance, so every
     * call hands out a new WebViewLifecycleEventImpl rather than a shared one.
     */
    @Override
    public List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> getEventsImpl() {
        List<WebEventManifest<? extends IWebEvent, ? extends IWebEvent>> impl = new ArrayList<>();
        impl.add(new WebEventManifest<>(WebViewLifecycleEvent.class, new WebViewLifecycleEventImpl()));
        return impl;
    }

    /**
     * Each interceptor interface is paired with a newly built default instance: seven entries in
     * the order added, with no interface listed twice. Calling this twice yields two distinct sets
     * of interceptor objects.
     */
    @Override
    public List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> getInterceptorsImpl() {
        List<WebInterceptorManifest<? extends IWebInterceptor, ? extends IWebInterceptor>> impl = new ArrayList<>();
        impl.add(new WebInterceptorManifest<>(WebBackPressInterceptor.class, new DefaultWebBackPressInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebResourceLoadInterceptor.class, new DefaultWebResourceLoadInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebSchemePermissionInterceptor.class, new DefaultWebSchemePermissionInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebStartupParamPreHandleWebInterceptor.class, new DefaultWebStartupParamPreHandleWebInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebUrlLoadPermissionInterceptor.class, new DefaultWebUrlLoadPermissionInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebUrlPreHandleWebInterceptor.class, new DefaultWebUrlPreHandleInterceptor()));
        impl.add(new WebInterceptorManifest<>(WebBridgePermissionInterceptor.class, new DefaultWebBridgePermissionInterceptor()));
        return impl;
    }

    /**
     * Bridge objects are given as plain instances with no interface key, unlike the other
     * manifests; seven new objects are created on each call.
     */
    @Override
    public List<IWebBridge> getWebBridgesImpl() {
        List<IWebBridge> impl = new ArrayList<>();
        impl.add(new DeviceAPI());
        impl.add(new NetworkAPI());
        impl.add(new LocationAPI());
        impl.add(new PerformanceAPI());
        impl.add(new StorageAPI());
        impl.add(new UIAPI());
        impl.add(new WebAbilityAPI());
        return impl;
    }

    /**
     * Does no setup beyond what the manifest getters return.
     */
    @Override
    public void doInit() {

    }

    /**
     * Fixed priority value of 0 for this initializer.
     */
    @Override
    public int priority() {
        return 0;
    }
}
