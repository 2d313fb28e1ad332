package com.tencent.weg.web.api.service;

import android.webkit.ConsoleMessage;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.List;

/**
 * Keeps the console messages of each web view (debug mode).
 */
public interface WebConsoleLogService extends IWebService {
    List<ConsoleMessage> getMessage(IWebView webView);

    void cleanMessage(IWebView webView);

    void onConsoleMessage(IWebView webView, ConsoleMessage consoleMessage);
}
