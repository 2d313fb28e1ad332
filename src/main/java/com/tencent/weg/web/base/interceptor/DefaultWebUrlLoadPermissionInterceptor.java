package com.tencent.weg.web.base.interceptor;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Blocks a url (or scheme) that matches a black-list pattern, or that matches no white-list
 * pattern when there is a white list. The lists are regular expressions from the init params and
 * the page's startup params. The storage switch "global_intercept_url" (on by default) turns the
 * check off.
 */
public class DefaultWebUrlLoadPermissionInterceptor implements WebUrlLoadPermissionInterceptor {
    private static final String TAG = "DefaultWebUrlLoadPermissionInterceptor";

    @Override
    public boolean intercept(IWebView webView, String url) {
        if (!WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_intercept_url", true)) {
            return false;
        }
        if (isBlackListed(webView, url)) {
            WebLog.w(TAG, "url is in the black list, url=" + url);
            return true;
        }
        List<String> whiteList = list(webView, true);
        if (!whiteList.isEmpty() && !matches(whiteList, url)) {
            WebLog.w(TAG, "url is not in the white list, url=" + url);
            return true;
        }
        return false;
    }

    static boolean isBlackListed(IWebView webView, String url) {
        return matches(list(webView, false), url);
    }

    private static List<String> list(IWebView webView, boolean white) {
        List<String> patterns = new ArrayList<>();
        InitParams initParams = WebServiceManager.get(WebConfigService.class).getInitParams();
        if (initParams != null) {
            patterns.addAll(Arrays.asList(white ? initParams.getLoadWhiteList() : initParams.getLoadBlackList()));
        }
        AbsStartupParams startParams = webView == null ? null : webView.getStartParams();
        if (startParams != null) {
            patterns.addAll(Arrays.asList(white ? startParams.getLoadWhiteList() : startParams.getLoadBlackList()));
        }
        return patterns;
    }

    private static boolean matches(List<String> patterns, String url) {
        if (url == null) {
            return false;
        }
        for (String pattern : patterns) {
            try {
                if (Pattern.compile(pattern).matcher(url).find()) {
                    return true;
                }
            } catch (Throwable e) {
                WebLog.e(TAG, "invalid url pattern " + pattern, e);
            }
        }
        return false;
    }
}
