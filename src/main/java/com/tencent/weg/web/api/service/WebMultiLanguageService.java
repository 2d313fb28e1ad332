package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.Map;

/**
 * Texts of the page UI by language key.
 */
public interface WebMultiLanguageService extends IWebService {
    void init(Map<String, String> config);

    String getValue(IWebView webView, String key);
}
