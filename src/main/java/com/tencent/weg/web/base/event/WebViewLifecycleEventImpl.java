/*
 * Reports a create_web monitoring event when a web view is created. The event carries the SDK
 * version name, whether the startup parameters are page parameters, whether a preloaded view was
 * reused, and the startup parameter info converted to a JSON string.
 */
package com.tencent.weg.web.base.event;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.impl.DefaultWebViewLifecycleEvent;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewLifecycleEventImpl implements DefaultWebViewLifecycleEvent {

    @Override
    public void onCreate(IWebView webView, AbsStartupParams startupParams, boolean isUsePreloadWebView) {
        Map<String, Object> params = new HashMap<>();
        params.put("sdkVersion", WebServiceManager.get(WebConfigService.class).getSdkVersionName());
        // True only for PageStartupParams and its subclasses; every other AbsStartupParams kind
        // reports false.
        params.put("is_page", startupParams instanceof PageStartupParams);
        params.put("is_use_preload_web_view", isUsePreloadWebView);
        params.put("launch_params", StartupParamDocUtil.startupParamsToJson(startupParams.getStartupParamsInfo()).toString());
        WebServiceManager.get(WebMonitorService.class).event(webView, "create_web", params);
    }
}
