package com.tencent.weg.web.api.component;

import com.tencent.weg.web.api.component.bridge.IWebBridge;

import java.util.List;

/**
 * A module of the web SDK, found through java.util.ServiceLoader (META-INF/services). Lower
 * priorities register first, so a later module's service replaces an earlier one.
 */
public interface IWebInitializer {
    /** WebServiceManifest entries. */
    List getServicesImpl();

    /** WebEventManifest entries. */
    List getEventsImpl();

    /** WebInterceptorManifest entries. */
    List getInterceptorsImpl();

    List<IWebBridge> getWebBridgesImpl();

    void doInit();

    int priority();
}
