/*
 * Handles navigation and loading callbacks for an IWebView. It injects the JS bridge, routes load
 * errors to WebViewEvent listeners and WebMonitorService, serves offline resources through
 * interceptors, and gates non-web URL schemes. State between callbacks lives in the page's value
 * store. is_first_page and need_report_performance make history clearing, performance and
 * white-screen detection, and the load_url report run for the first real page load, from
 * onPageStarted through onPageFinished. Each page start resets is_use_offline_res and
 * bridge_ready; shouldInterceptRequest and WebChromeClientImpl later set them to true.
 */
package com.tencent.weg.web.base.webview.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.IWebInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.interceptor.WebResourceLoadInterceptor;
import com.tencent.weg.web.api.interceptor.WebSchemePermissionInterceptor;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IHttpAuthHandler;
import com.tencent.weg.web.api.webview.IRenderProcessGoneDetail;
import com.tencent.weg.web.api.webview.ISslError;
import com.tencent.weg.web.api.webview.ISslErrorHandler;
import com.tencent.weg.web.api.webview.IWebResourceRequest;
import com.tencent.weg.web.api.webview.IWebResourceResponse;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.IWebViewClient;
import com.tencent.weg.web.base.bridge.InnerWebBridgeLoader;
import com.tencent.weg.web.base.monitor.PerformanceDetector;
import com.tencent.weg.web.base.monitor.PerformanceMonitor;
import com.tencent.weg.web.base.monitor.WhiteScreenDetector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewClientImpl implements IWebViewClient {
    private static final String TAG = "WebViewClientImpl";

    /**
     * Both detectors are reused for every page this client handles, but they run only while
     * need_report_performance is set.
     */
    private final WhiteScreenDetector mWhiteScreenDetector = new WhiteScreenDetector();
    private final PerformanceDetector mPerformanceDetector = new PerformanceDetector();

    @Override
    public void onPageStarted(IWebView webView, String url, Bitmap favicon) {
        WebLog.i(TAG, "onPageStart url=" + url);

        // Without start params the callback stops before console cleanup, bridge injection or any
        // listener event.
        if (webView.getStartParams() == null) {
            return;
        }

        // Console messages are cleared before the about:blank check, so a blank load also discards
        // them.
        WebServiceManager.get(WebConsoleLogService.class).cleanMessage(webView);

        if (url.equals("about:blank")) {
            return;
        }

        // An absent key reads as true, so the first non-blank page start enters this block. The
        // block then writes false, so later pages skip it.
        Boolean isFirstPage = webView.getValueStore().get("is_first_page", Boolean.class, true);
        if (Boolean.TRUE.equals(isFirstPage)) {
            // 第一次加载，才清理历史
            webView.getView().setAlpha(1.0f);
            webView.setWebBackgroundAlpha(webView.getStartParams().getBackgroundAlpha());
            webView.getValueStore().put("is_first_page", false);
            // Set here and removed in onPageFinished, so performance timing covers just this first
            // load.
            webView.getValueStore().put("need_report_performance", true);
            webView.clearHistory();
        }
        // Both flags start false for every page. shouldInterceptRequest sets offline use when it
        // serves a local response, and WebChromeClientImpl sets bridge readiness when the bridge's
        // console line arrives.
        webView.getValueStore().put("is_use_offline_res", false);
        webView.getValueStore().put("bridge_ready", false);

        // The bridge is injected here at start and again in onPageFinished.
        InnerWebBridgeLoader.inject(webView);

        if (Boolean.TRUE.equals(webView.getValueStore().get("need_report_performance", Boolean.class))) {
            PerformanceMonitor.recordTime(webView, "time_page_start");
            mPerformanceDetector.detector(webView, url);
        }

        WebEventManager.get(WebViewEvent.class).onLoadStart(webView, url);
    }

    @Override
    public void onPageFinished(IWebView webView, String url) {
        // A blank page only clears history. No bridge injection, detection or finish event runs
        // for it.
        if (url.equals("about:blank")) {
            webView.clearHistory();
            return;
        }
        InnerWebBridgeLoader.inject(webView);

        // True only between the first page start and its finish. Removing the key below stops
        // later pages from running detection and reporting again.
        if (Boolean.TRUE.equals(webView.getValueStore().get("need_report_performance", Boolean.class))) {
            // 页面加载完之后， 需要应用一些特殊规则
            mWhiteScreenDetector.detector(webView, url);

            PerformanceMonitor.recordTime(webView, "time_page_finish");
            webView.getValueStore().remove("need_report_performance");

            HashMap<String, Object> params = MonitorUtil.buildCommonParams(webView);
            WebServiceManager.get(WebMonitorService.class).event(webView, "load_url", params);

            // after page finished, clear the history
            webView.clearHistory();
        }

        WebEventManager.get(WebViewEvent.class).onLoadFinish(webView, url);
    }

    @Override
    public void onLoadResource(IWebView webView, String s) {
        // 每次加载url的时候回回调 loadUrl 加载。这个 s 就是影响加载的URL do nothing
    }

    @Override
    public void onReceivedError(IWebView webView, boolean isMainFrame, int errorCode, String description, String url) {
        // 页面加载错误，带错误信息码的回调
        WebLog.e(TAG, "receive error isFromMainFrame=" + isMainFrame + " url=" + url + " errorCode=" + errorCode + " description=" + description);

        // Only main-frame errors stop the load, blank the page and notify listeners. Sub-frame
        // errors are only sent to the monitor.
        if (isMainFrame) {
            webView.stopLoading();
            webView.evaluateJavascript("document.body.innerHTML = '';", null);

            WebEventManager.get(WebViewEvent.class).onReceivedError(webView, errorCode, description);
        }

        Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
        params.put("url", url);
        params.put("is_main_frame", isMainFrame);
        params.put("message", description);

        WebServiceManager.get(WebMonitorService.class).error(webView, "load_error", params);
    }

    @Override
    public void onReceivedHttpError(IWebView webView, boolean isMainFrame, int errorCode, String url) {
        // 页面加载错误，带错误信息码的回调
        WebLog.e(TAG, "resource error: " + errorCode + " isFromMainFrame=" + isMainFrame + " for " + url);
        // For status 567 the cache, including disk files, is cleared before the usual error
        // handling runs.
        if (errorCode == 567) {
            webView.clearCache(true);
        }

        // Listeners get the HTTP status as the error code with a fixed description. The monitor
        // message carries the status, for example "onReceivedHttpError statusCode=404".
        if (isMainFrame) {
            WebEventManager.get(WebViewEvent.class).onReceivedError(webView, errorCode, "onReceivedHttpError");
        }

        Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
        params.put("url", url);
        params.put("is_main_frame", isMainFrame);
        params.put("message", "onReceivedHttpError statusCode=" + errorCode);

        WebServiceManager.get(WebMonitorService.class).error(webView, "load_error", params);
    }

    @Override
    public void onReceivedHttpAuthRequest(
            IWebView webView, IHttpAuthHandler iHttpAuthHandler, String host, String realm) {
        // 请求HTTP账户的时候回接收（一般用于企业内 非公开的网站 do nothing
    }

    @Override
    public void onScaleChanged(IWebView view, float oldScale, float newScale) {
        // 当前Webview已经被缩放 do nothing
    }

    @Override
    public IWebResourceResponse shouldInterceptRequest(IWebView webView, IWebResourceRequest webResourceRequest) {
        // 中间类用于过滤或处理某些URL访问返回处理的结果(返回的数据供给到WebView)
        if (webResourceRequest.getMethod().toLowerCase(Locale.ROOT).equals("get")) {
            // Only GET requests are counted. Locking on webView makes the read and the increment
            // one step, because separate get and put calls could lose counts when requests arrive
            // on several threads. For example, two requests that both read 3 would both write 4.
            synchronized (webView) {
                int count = webView.getValueStore().get("resource_request", Integer.class, 0);
                webView.getValueStore().put("resource_request", count + 1);
            }
        }
        // After counting, the request is handled by the URL overload below.
        return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public IWebResourceResponse shouldInterceptRequest(IWebView webView, String url) {
        // Non-http(s) URLs and about:blank return null, which leaves them to normal WebView
        // loading.
        if (url == null || url.equals("about:blank") || !url.startsWith("http")) {
            return null;
        }
        if (webView == null || webView.getStartParams() == null) {
            return null;
        }

        boolean useOffline = webView.getStartParams().useOfflineResource();

        WebStorageService storageService = WebServiceManager.get(WebStorageService.class);
        boolean isOpenOffline = storageService.getBooleanOrDefault("global_use_offline_res", true);
        // Offline resources need both the global storage switch and the page's start param. Each
        // defaults to on.
        if (!isOpenOffline || !useOffline) {
            return null;
        }

        // The resolver counts a non-null response as a handled result.
        IWebInterceptorResolver<IWebResourceResponse> resolver = resourceResponse ->
                resourceResponse != null;
        WebResourceLoadInterceptor loadInterceptor = WebInterceptorManager.getWithInterceptor(WebResourceLoadInterceptor.class, resolver);
        IWebResourceResponse response = loadInterceptor.onLoad(webView, url);
        // A served response marks the page as using offline resources until the next page start
        // resets the flag.
        if (response != null) {
            webView.getValueStore().put("is_use_offline_res", true);
        }

        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
        // false 表示由 WebView 处理，否则由应用处理
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Empty URLs and web, file, ftp or about:blank URLs return false, so the WebView loads
        // them itself.
        if (url.startsWith("http") || url.startsWith("file")
                || url.startsWith("ftp") || url.equals("about:blank")
                || url.startsWith("file:///android_asset")) {
            return false;
        }

        // Other schemes go to the permission interceptor, where true means the app handled the
        // URL. A false result is reported as scheme_permission_denied and also returned.
        WebSchemePermissionInterceptor launcher =
                WebInterceptorManager.getWithInterceptor(WebSchemePermissionInterceptor.class, DefaultInterceptorResolver.boolResolver);
        boolean result = launcher.handleScheme(webView, url);
        if (!result) {
            Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
            params.put("scheme", url);

            WebServiceManager.get(WebMonitorService.class).error(webView, "scheme_permission_denied", params);
        }
        return result;
    }

    @Override
    public boolean onRenderProcessGone(IWebView webView, IRenderProcessGoneDetail renderProcessGoneDetail) {
        // A crash only adds a log line. The monitor report below is sent whether or not the render
        // process crashed.
        if (renderProcessGoneDetail.didCrash()) {
            WebLog.e(TAG, "onRenderProcessGone did crash");
        }

        HashMap<String, Object> params = MonitorUtil.buildCommonParams(webView);
        WebServiceManager.get(WebMonitorService.class).error(webView, "render_process_gone", params);

        IWebUIPresenter presenter = webView.getUIPresenter();
        // With a presenter, the page is closed and true tells the caller the loss was handled.
        // Without one, false is returned.
        if (presenter != null) {
            presenter.close();
            return true;
        }

        return false;
    }

    @Override
    public void onReceivedSslError(IWebView webView, ISslErrorHandler sslErrorHandler, ISslError sslError) {
        WebLog.e(TAG, "onReceivedSslError url=" + sslError.getUrl());
        // reject pages whose certificate could not be verified
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedLoginRequest(IWebView webView, String s, String s1, String s2) {
        // 登录信息 do nothing
    }
}
