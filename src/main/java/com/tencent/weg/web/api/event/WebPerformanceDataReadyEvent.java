package com.tencent.weg.web.api.event;

import com.tencent.weg.web.api.component.event.IWebEvent;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;

/**
 * A page's performance report is computed, before it goes to the monitor service.
 */
public interface WebPerformanceDataReadyEvent extends IWebEvent {
    void onPerformanceReady(IWebView view, HashMap<String, Object> data);
}
