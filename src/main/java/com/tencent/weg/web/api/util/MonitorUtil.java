/*
 * Assembles the parameter map reported for a web view's performance. buildCommonParams collects
 * page, startup and device facts. calculatePerformance starts from that map and adds durations
 * derived from three readings the web view keeps in its value store: native timestamps, memory
 * readings and the page's timing object. Memory sizes come from the system ActivityManager and
 * formatBytes turns them into readable text. Every method is static and the class keeps no state,
 * so the calls need no order.
 */
package com.tencent.weg.web.api.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.constant.PerformanceConstant;
import com.tencent.weg.web.api.constant.WebViewConstant;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Static helpers only; each params method returns a new HashMap that the caller owns.
 */
public class MonitorUtil {

    /**
     * 构建基础性能统计参数（公共部分）
     */
    public static HashMap<String, Object> buildCommonParams(IWebView iWebView) {
        // Starts empty; when the view is not attached to a window only sdkVersion is added, so a
        // detached view yields a one-entry map.
        HashMap<String, Object> params = new HashMap<>();
        View view = iWebView.getView();
        if (view.isAttachedToWindow()) {
            //业务的url参数
            AbsStartupParams absStartupParams = iWebView.getStartParams();
            // url is the web view's current URL, while pure_url and original_url come from the URL
            // stored under the original-url key, defaulting to empty text.
            params.put("url", iWebView.getUrl());
            params.put("pure_url", UrlUtil.getPureUrl(iWebView.getValueStore().get(WebViewConstant.KEY_ORIGINAL_URL, String.class, "")));
            params.put("original_url", iWebView.getValueStore().get(WebViewConstant.KEY_ORIGINAL_URL, String.class, ""));
            params.put("is_page", absStartupParams instanceof PageStartupParams);
            // is_page is true only for PageStartupParams; launch_params is the startup info as
            // JSON text, and the offline, preload and pre-create flags below report false when
            // absent.
            params.put("launch_params", StartupParamDocUtil.startupParamsToJson(absStartupParams.getStartupParamsInfo()).toString());
            //webview的是否开启离线网包
            params.put("use_offline_res", iWebView.getValueStore().get(WebViewConstant.KEY_IS_USE_OFFLINE_RES, Boolean.class, false));
            //webview的是否启用预加载
            params.put("use_web_pool", iWebView.getValueStore().get(WebViewConstant.KEY_IS_PRELOAD_WEB_VIEW, Boolean.class, false));
            //webview的是否启用预创建
            params.put("use_pre_create", iWebView.getValueStore().get(WebViewConstant.KEY_IS_PRE_CREATE_WEB_VIEW, Boolean.class, false));
            //设备当前的总内存大小
            params.put("total_memory", formatBytes(getTotalMemory()));
            //设备当前的可用内存大小
            params.put("available_memory", formatBytes(getAvailableMemory()));
            //设备的api版本号
            params.put("device_api_level", Build.VERSION.SDK_INT);
            //设备品牌
            params.put("device_brand", Build.BRAND);
            // Reported inverted: true when the code runs outside the app's main process.
            params.put("is_in_sub_process", !AppUtil.isInMainProcess());
        }
        //sdk版本号
        params.put("sdkVersion", WebServiceManager.get(WebConfigService.class).getSdkVersionName());
        // sdkVersion is present even for a detached view, since it is added outside the attach
        // check.
        return params;
    }


    /**
     * 构建性能统计参数
     *
     */
    public static HashMap<String, Object> calculatePerformance(IWebView iWebView) {
        // The stores are read with raw HashMap casts, so entries are taken to be Long values keyed
        // by the names in PerformanceConstant.
        HashMap<String, Long> nativePerformanceData = iWebView.getValueStore().get(PerformanceConstant.KEY_NATIVE_PERFORMANCE_DATA, HashMap.class);
        HashMap<String, Long> memoryPerformanceData = iWebView.getValueStore().get(PerformanceConstant.KEY_MEMORY_PERFORMANCE_DATA, HashMap.class);
        JSONObject webPerformanceData = iWebView.getValueStore().get(PerformanceConstant.KEY_WEB_PERFORMANCE_DATA, JSONObject.class);
        //公用的基础参数
        HashMap<String, Object> params = buildCommonParams(iWebView);
        // If any one store is absent there are no durations at all, and the caller gets only the
        // common params.
        if (nativePerformanceData == null || webPerformanceData == null || memoryPerformanceData == null) {
            return params;
        }
        //web端性能数据
        long webLoadEventStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_LOAD_EVENT_START, -1L);
        long webLoadEventEnd = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_LOAD_EVENT_END, -1L);
        long webDomComplete = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOM_COMPLETE, -1L);
        long webDomInteractive = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOM_INTERACTIVE, -1L);
        long domainLookupStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOMAIN_LOOKUP_START, -1L);
        long domainLookupEnd = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOMAIN_LOOKUP_END, -1L);
        long connectStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_CONNECT_START, -1L);
        long connectEnd = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_CONNECT_END, -1L);
        long secureConnectionStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_SEC_CONNECT_START, -1L);
        long responseStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_RESPONSE_START, -1L);
        long requestStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_REQUEST_START, -1L);
        long responseEnd = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_RESPONSE_END, -1L);
        long domLoading = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOM_LOADING, -1L);
        long domLoadEnd = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_DOM_LOAD_END, -1L);
        //统计native端性能数据
        long launchActivityStart = nativePerformanceData.containsKey(PerformanceConstant.TIME_LAUNCH_ACTIVITY_START) ? nativePerformanceData.get(PerformanceConstant.TIME_LAUNCH_ACTIVITY_START) : -1L;
        long launchActivityFinish = nativePerformanceData.containsKey(PerformanceConstant.TIME_LAUNCH_ACTIVITY_FINISH) ? nativePerformanceData.get(PerformanceConstant.TIME_LAUNCH_ACTIVITY_FINISH) : -1L;
        long createWebViewStart = nativePerformanceData.containsKey(PerformanceConstant.TIME_CREATE_WEB_VIEW_START) ? nativePerformanceData.get(PerformanceConstant.TIME_CREATE_WEB_VIEW_START) : -1L;
        long createWebViewFinish = nativePerformanceData.containsKey(PerformanceConstant.TIME_CREATE_WEB_VIEW_FINISH) ? nativePerformanceData.get(PerformanceConstant.TIME_CREATE_WEB_VIEW_FINISH) : -1L;
        long loadUrlStart = nativePerformanceData.containsKey(PerformanceConstant.TIME_LOAD_URL_START) ? nativePerformanceData.get(PerformanceConstant.TIME_LOAD_URL_START) : -1L;
        long memoryLaunchActivityStart = memoryPerformanceData.containsKey(PerformanceConstant.MEMORY_LAUNCH_ACTIVITY_START) ? memoryPerformanceData.get(PerformanceConstant.MEMORY_LAUNCH_ACTIVITY_START) : -1;
        long memoryLaunchActivityFinish = memoryPerformanceData.containsKey(PerformanceConstant.MEMORY_LAUNCH_ACTIVITY_FINISH) ? memoryPerformanceData.get(PerformanceConstant.MEMORY_LAUNCH_ACTIVITY_FINISH) : -1;

        // Example: launch start 1000 and loadEventEnd 3500 give full_load_cost 2500.
        if (launchActivityStart > 0 && webLoadEventEnd > 0) {
            //页面启动到首次加载耗时，即从Activity启动算起
            params.put(PerformanceConstant.PERFORMANCE_FULL_LOAD_COST, webLoadEventEnd - launchActivityStart);
        }

        // Both readings must be positive and must differ; the change is made absolute before
        // formatting, so a drop from 300 MB to 280 MB reports 20.0 MB.
        if (memoryLaunchActivityStart > 0 && memoryLaunchActivityFinish > 0) {
            if (memoryLaunchActivityStart != memoryLaunchActivityFinish) {
                params.put(PerformanceConstant.PERFORMANCE_MEMORY_COST, formatBytes(Math.abs(memoryLaunchActivityFinish - memoryLaunchActivityStart)));
            }
        }
        //navigationStart之前还包含native端的部分耗时
        long navigationStart = webPerformanceData.optLong(PerformanceConstant.WEB_PERFORMANCE_NAVIGATION_START, -1L);
        //Native层耗时，navigationStart - Activity start
        if (launchActivityStart > 0 && navigationStart > 0) {
            // Example: launch start 1000 and navigationStart 1400 give native_load_cost 400; with
            // loadEventEnd 3500, h5_load_cost is 2100.
            params.put(PerformanceConstant.PERFORMANCE_NATIVE_LOAD_COST, navigationStart - launchActivityStart);
        }
        //Web页面加载耗时，从navigationStart到loadEventEnd
        if (webLoadEventEnd > 0 && navigationStart > 0) {
            params.put(PerformanceConstant.PERFORMANCE_H5_LOAD_COST, webLoadEventEnd - navigationStart);
        }
        //WebView创建耗时
        if (createWebViewStart > 0 && createWebViewFinish > 0) {
            params.put(PerformanceConstant.PERFORMANCE_WEB_VIEW_CREATE_COST, createWebViewFinish - createWebViewStart);
        }
        //页面打开耗时
        if (launchActivityStart > 0 && launchActivityFinish > 0) {
            // Equal launch start and finish times leave open_page_cost out.
            if (launchActivityStart != launchActivityFinish) {
                params.put(PerformanceConstant.PERFORMANCE_OPEN_PAGE_COST, launchActivityFinish - launchActivityStart);
            }
        }
        //初始化页面耗时
        if (loadUrlStart > 0 && launchActivityFinish > 0) {
            // The result has no sign check, so it is negative when loading the URL starts before
            // the launch-finish mark.
            params.put(PerformanceConstant.PERFORMANCE_INIT_PAGE_COST, loadUrlStart - launchActivityFinish);
        }
        //渲染耗时：domComplete - domInteractive（渲染）、loadEventStart - domComplete（资源加载）
        params.put(PerformanceConstant.PERFORMANCE_H5_PAGE_RENDER_COST, webDomComplete - webDomInteractive);
        params.put(PerformanceConstant.PERFORMANCE_H5_RESOURCE_LOAD_COST, webLoadEventStart - webDomComplete);
        //网络连接耗时：DNS、TCP、SSL
        params.put(PerformanceConstant.PERFORMANCE_H5_DNS_COST, domainLookupEnd - domainLookupStart);
        params.put(PerformanceConstant.PERFORMANCE_H5_TCP_COST, connectEnd - connectStart);
        // A secureConnectionStart of 0, which the timing API uses when no secure connection is
        // made, skips the SSL cost; an absent field reads as -1 and still passes.
        if (secureConnectionStart != 0) {
            params.put(PerformanceConstant.PERFORMANCE_H5_SSL_COST, connectEnd - secureConnectionStart);
        }
        //数据加载：responseStart - requestStart （请求时间），responseEnd - responseStart （数据接收时间）, domInteractive - domLoading (数据处理), domContentLoadedEventEnd - navigationStart (数据加载)
        params.put(PerformanceConstant.PERFORMANCE_H5_REQUEST_COST, responseStart - requestStart);
        params.put(PerformanceConstant.PERFORMANCE_H5_RECEIVE_COST, responseEnd - responseStart);
        params.put(PerformanceConstant.PERFORMANCE_H5_DOM_PARSE_COST, webDomInteractive - domLoading);
        // domLoadEnd holds domContentLoadedEventEnd, so this measures from navigationStart to the
        // end of the DOMContentLoaded event.
        params.put(PerformanceConstant.PERFORMANCE_H5_DOM_LOAD_COST, domLoadEnd - navigationStart);

        return params;
    }

    /**
     * The lint suppression lets String.format use the default locale, so the decimal separator can
     * differ between devices.
     */
    @SuppressLint("DefaultLocale")
    public static String formatBytes(long bytes) {
        // Picks the largest unit the value reaches, in steps of 1024: 1023 gives 1023 B and 1536
        // gives 1.5 KB. Negative input stays in bytes, and 1024 * 1024 * 1024 still fits in an
        // int.
        if (bytes < 1024) return bytes + " B";
        else if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        else if (bytes < 1024 * 1024 * 1024)
            return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
        else return String.format("%.1f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    public static long getAvailableMemory() {
        // With no global context the result is 0, which buildCommonParams reports as 0 B.
        Context context = UIUtil.getGlobalContext();
        if (context == null) return 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object; availMem is the memory the system reports as
        // available, in bytes.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Same query as getAvailableMemory, but returns totalMem, the device's total memory in bytes.
     */
    public static long getTotalMemory() {
        Context context = UIUtil.getGlobalContext();
        if (context == null) return 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
