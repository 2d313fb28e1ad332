/*
 * A page-script bridge module through which a web page hands its load timings and resource-load
 * data to native code. Page timings are stored on the web view, turned into a metrics map by
 * MonitorUtil, broadcast to performance listeners, flagged as ready and reported to the monitor
 * service. Resource data is only stored on the web view for later readers. Both calls acknowledge
 * the page with an empty success.
 */
package com.tencent.weg.web.base.bridge.impl;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebPerformanceDataReadyEvent;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@JSAPIModule(name = "性能模块")
public class PerformanceAPI implements IWebBridge {

    @JSAPI(desc = "上报性能数据到Native")
    public void reportPerformance(@BindingWebView BaseWEGWebView webView,
                                  @BindingParam(desc = "性能数据", value = "data") JSONObject jsonObject,
                                  @BindingCallback BridgeCallback callback) {
        // Stored before calculatePerformance runs, so the data is already in the value store when
        // that call receives the web view.
        webView.getValueStore().put("web_performance_data", jsonObject);
        HashMap<String, Object> map = MonitorUtil.calculatePerformance(webView);
        // putAll overwrites keys already in the map, so a common parameter with the same name as a
        // computed metric replaces that metric.
        map.putAll(MonitorUtil.buildCommonParams(webView));
        // Listeners get the same map object that is later sent to the monitor service.
        WebEventManager.get(WebPerformanceDataReadyEvent.class).onPerformanceReady(webView, map);
        // 表示性能数据已经准备好了
        webView.getValueStore().put("performance_ready", true);
        // The ready flag is set after listeners are notified and before this report is sent.
        WebServiceManager.get(WebMonitorService.class).performance(webView, "page_performance", map);
        callback.success();
    }

    @JSAPI(desc = "上报资源加载数据到Native")
    public void reportResourcePerformance(@BindingWebView BaseWEGWebView webView,
                                          @BindingParam(desc = "资源加载数据", value = "data") JSONArray jsonArray,
                                          @BindingCallback BridgeCallback callback) {
        // Only stored here; nothing in this class reports this data.
        webView.getValueStore().put("web_resource_performance_data", jsonArray);
        callback.success();
    }

}
