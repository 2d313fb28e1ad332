package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.Map;

/**
 * Receives the SDK's monitoring reports: events, errors and performance data.
 */
public interface WebMonitorService extends IWebService {
    /** A report relayed from another process; type 0 is an event, 1 an error, 2 performance. */
    void onReport(int type, String name, String data);

    void event(IWebView webView, String eventId, Map<String, Object> params);

    void error(IWebView webView, String errorId, Map<String, Object> params);

    void performance(IWebView webView, String type, Map<String, Object> result);
}
