/*
 * Looks up localized strings, preferring the web view's own config from its startup params and
 * falling back to the map given to init. An empty string means neither source had a non-empty
 * value.
 */
package com.tencent.weg.web.base.service;

import android.text.TextUtils;

import com.tencent.weg.web.api.service.WebMultiLanguageService;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;
import java.util.Map;

public class DefaultWebMultiLanguageService implements WebMultiLanguageService {

    private Map<String, String> mConfig = new HashMap<>();

    @Override
    public void init(Map<String, String> config) {
        // The caller's map is kept by reference, so later changes to it show through in lookups.
        mConfig = config;
    }

    @Override
    public String getValue(IWebView webView, String key) {
        // The cast assumes the per-view config holds String values; a key absent there yields
        // null, which TextUtils.isEmpty treats as empty.
        String value = (String) webView.getStartParams().getMultiLanguageConfig().get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = mConfig.get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }
}
