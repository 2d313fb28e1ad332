/*
 * Receives monitor callbacks and only writes them to the debug log; nothing is sent or stored. The
 * event, error and performance callbacks all format their map through printEvent and ignore the
 * web view argument.
 */
package com.tencent.weg.web.base.service;

import android.text.TextUtils;

import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.Map;

public class DefaultWebMonitorService implements WebMonitorService {

    private static final String TAG = "DefaultWebMonitorService";

    /**
     * Builds one message from a header line and one key:value line per entry. Entries with an
     * empty key or empty value are skipped, while a null value becomes the text null through
     * String.valueOf and is kept. params must not be null.
     */
    private void printEvent(String event, Map<String, ?> params, String type) {
        StringBuilder message = new StringBuilder();
        message.append("Monitor " + type + ": " + event + ", with params:\n");
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            message.append(key);
            message.append(":");
            message.append(value);
            message.append("\n");
        }

        WebLog.d(TAG, message.toString());
    }

    @Override
    public void onReport(int type, String url, String data) {
        // 0: event, 2: performance, 1: error
        if (type == 0) {
            // Any type other than 0, 1 or 2 is ignored without logging.
            WebLog.d(TAG, "收到上报事件：" + url + " 参数：\n" + data);
        } else if (type == 2) {
            WebLog.d(TAG, "收到性能上报事件：" + url + " 参数：\n" + data);
        } else if (type == 1) {
            WebLog.d(TAG, "收到错误上报事件：" + url + " 参数：\n" + data);
        }
    }

    @Override
    public void event(IWebView webView, String eventId, Map<String, Object> params) {
        printEvent(eventId, params, "event");
    }

    @Override
    public void error(IWebView webView, String URL, Map<String, Object> params) {
        printEvent(URL, params, "error");
    }

    @Override
    public void performance(IWebView webView, String type, Map<String, Object> result) {
        printEvent(type, result,"performance");
    }
}
