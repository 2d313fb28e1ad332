/*
 * Names the keys of performance data kept in a web view's value store, and the durations
 * MonitorUtil derives from that data. Native timestamps, memory readings and page timing each sit
 * under their own store key. Page timing fields are read by name, and each cost key labels one
 * difference of two readings in the reported map.
 */
package com.tencent.weg.web.api.constant;

public class PerformanceConstant {
    /**
     * Key of a HashMap from the native timing names below to Long timestamps.
     */
    public static final String KEY_NATIVE_PERFORMANCE_DATA = "native_performance_data";
    /**
     * Key of a JSONObject whose fields carry the page timing names below.
     */
    public static final String KEY_WEB_PERFORMANCE_DATA = "web_performance_data";
    public static final String KEY_WEB_RESOURCE_PERFORMANCE_DATA = "web_resource_performance_data";
    /**
     * Key of a HashMap of Long memory readings; their difference is formatted as a byte count.
     */
    public static final String KEY_MEMORY_PERFORMANCE_DATA = "memory_performance_data";
    public static final String KEY_TOTAL_RESOURCE_REQUEST = "resource_request";

    //native性能指标
    public static final String TIME_LAUNCH_ACTIVITY_START = "time_launch_activity_start";
    public static final String TIME_LAUNCH_ACTIVITY_FINISH = "time_launch_activity_finish";
    public static final String TIME_CREATE_WEB_VIEW_START = "time_create_web_view_start";
    public static final String TIME_CREATE_WEB_VIEW_FINISH = "time_create_web_view_finish";
    public static final String TIME_LOAD_URL_START = "time_load_url_start";
    public static final String TIME_PAGE_START = "time_page_start";
    public static final String TIME_PAGE_FINISH = "time_page_finish";

    //web端指标
    public static final String WEB_PERFORMANCE_NAVIGATION_START = "navigationStart";
    public static final String WEB_PERFORMANCE_DOMAIN_LOOKUP_START = "domainLookupStart";
    public static final String WEB_PERFORMANCE_DOMAIN_LOOKUP_END = "domainLookupEnd";
    public static final String WEB_PERFORMANCE_CONNECT_START = "connectStart";
    public static final String WEB_PERFORMANCE_CONNECT_END = "connectEnd";
    public static final String WEB_PERFORMANCE_SEC_CONNECT_START = "secureConnectionStart";
    public static final String WEB_PERFORMANCE_REQUEST_START = "requestStart";
    public static final String WEB_PERFORMANCE_RESPONSE_START = "responseStart";
    public static final String WEB_PERFORMANCE_RESPONSE_END = "responseEnd";
    public static final String WEB_PERFORMANCE_DOM_LOADING = "domLoading";
    public static final String WEB_PERFORMANCE_DOM_INTERACTIVE = "domInteractive";
    public static final String WEB_PERFORMANCE_DOM_COMPLETE = "domComplete";
    public static final String WEB_PERFORMANCE_LOAD_EVENT_START = "loadEventStart";
    public static final String WEB_PERFORMANCE_LOAD_EVENT_END = "loadEventEnd";
    public static final String WEB_PERFORMANCE_DOM_LOAD_END = "domContentLoadedEventEnd";

    //内存指标
    public static final String MEMORY_LAUNCH_ACTIVITY_START = "memory_launch_activity_start";
    public static final String MEMORY_LAUNCH_ACTIVITY_FINISH = "memory_launch_activity_finish";

    /**
     * full_load_cost is loadEventEnd minus launch start; memory_cost is the absolute change
     * between the two memory readings, as text.
     */
    public static final String PERFORMANCE_FULL_LOAD_COST = "full_load_cost";
    public static final String PERFORMANCE_MEMORY_COST = "memory_cost";

    //初始化阶段耗时
    public static final String PERFORMANCE_NATIVE_LOAD_COST = "native_load_cost";
    public static final String PERFORMANCE_H5_LOAD_COST = "h5_load_cost";
    public static final String PERFORMANCE_WEB_VIEW_CREATE_COST = "web_view_create_load_cost";
    public static final String PERFORMANCE_OPEN_PAGE_COST = "open_page_cost";
    public static final String PERFORMANCE_INIT_PAGE_COST = "init_page_cost";

    //渲染阶段耗时
    public static final String PERFORMANCE_H5_PAGE_RENDER_COST = "h5_page_render_cost";
    public static final String PERFORMANCE_H5_RESOURCE_LOAD_COST = "h5_resource_load_cost";

    //网络连接耗时，包括DNS、TCP、SSL
    public static final String PERFORMANCE_H5_DNS_COST = "h5_dns_cost";
    public static final String PERFORMANCE_H5_TCP_COST = "h5_tcp_cost";
    public static final String PERFORMANCE_H5_SSL_COST = "h5_ssl_cost";

    //数据加载耗时，包括请求、接收、DOM解析、DOM加载
    public static final String PERFORMANCE_H5_REQUEST_COST = "h5_request_cost";
    public static final String PERFORMANCE_H5_RECEIVE_COST = "h5_receive_cost";
    public static final String PERFORMANCE_H5_DOM_PARSE_COST = "h5_dom_parse_cost";
    public static final String PERFORMANCE_H5_DOM_LOAD_COST = "h5_dom_load_cost";
}
