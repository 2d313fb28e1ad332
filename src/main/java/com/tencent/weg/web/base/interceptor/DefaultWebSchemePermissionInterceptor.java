/*
 * Decides how a scheme requested from a page is opened. A stored global flag and the URL-load
 * permission interceptor can stop it first. Otherwise, http-prefixed strings are opened with an
 * ACTION_VIEW intent and any other string is parsed as an intent URI and resolved by the system.
 * Every path returns true, including blocked schemes and launch failures, which are only logged.
 */
package com.tencent.weg.web.base.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.interceptor.WebSchemePermissionInterceptor;
import com.tencent.weg.web.api.interceptor.WebUrlLoadPermissionInterceptor;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.List;

/**
 * 网页Scheme拦截器
 */
public class DefaultWebSchemePermissionInterceptor implements WebSchemePermissionInterceptor {

    private static final String TAG = "WebUrlLoadWebInterceptorImpl";

    @Override
    public boolean handleScheme(IWebView webView, String scheme) {
        // The flag defaults to true when nothing is stored, so interception is active unless
        // storage turns it off.
        boolean isOpenScheme = WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_intercept_scheme", true);
        // Blocking needs both the interceptor's verdict and the flag; if the flag is false, the
        // scheme proceeds even when the interceptor objects.
        if (WebInterceptorManager.get(WebUrlLoadPermissionInterceptor.class, false, DefaultInterceptorResolver.boolResolver)
                .intercept(webView, scheme) && isOpenScheme) {
            // 不允许加载该scheme，被拦截了，直接返回
            return true;
        }
        WebLog.i(TAG, "handleScheme scheme=" + scheme);
        try {
            // Any string beginning with "http", which includes https, takes the else branch.
            if (!scheme.startsWith("http")) {
                Intent intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
                // 让系统解析（浏览）处理该scheme
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector stops the parsed URI from naming an explicit
                // target, so resolution goes by action, data and the BROWSABLE category.
                intent.setComponent(null);
                intent.setSelector(null);
                List<ResolveInfo> activities = webView.getContext().getPackageManager().queryIntentActivities(intent, 0);
                // The launch happens only when some activity matches and an Activity can be found
                // from the view; otherwise the scheme is silently dropped.
                if (!activities.isEmpty()) {
                    Activity activity = UIUtil.getActivityFromView(webView.getView());
                    if (activity != null) {
                        activity.startActivityIfNeeded(intent, -1);
                    }
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                webView.getContext().startActivity(intent);
            }
        } catch (Throwable th) {
            WebLog.e(TAG, "handle scheme failed", th);
        }
        return true;
    }

}
