/*
 * Exposes page controls to JavaScript through the bridge. Each annotated method receives the
 * calling BaseWEGWebView and a BridgeCallback, acts on the view or on a service from
 * WebServiceManager, and answers through the callback. Removing and closing key on the id from the
 * view's start parameters. Scheme opening goes through the scheme permission interceptor, and the
 * load-finish call updates the UI presenter's widgets.
 */
package com.tencent.weg.web.base.bridge.impl;

import android.text.TextUtils;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.bridge.JSAPIScene;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.bridge.WebBridgeManager;
import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.interceptor.WebSchemePermissionInterceptor;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web能力模块
 */
@JSAPIModule(name = "Web能力模块")
public class WebAbilityAPI implements IWebBridge {

    private static final String TAG = "WebAbilityAPI";

    /**
     * Returns the full bridge descriptors from WebBridgeManager unchanged under availableBridges;
     * any failure, including JSON errors, is caught and sent to callback.error.
     */
    @JSAPI(desc = "获取当前支持的JSBridge详细信息")
    public void getAvailableBridgeInfoDetail(@BindingWebView BaseWEGWebView webView,
                                             @BindingCallback(desc = @BridgeDoc(desc = "可以调用的api数组", key = "availableBridges", type = "array")) BridgeCallback callback) {
        try {
            JSONArray availableBridges = WebBridgeManager.getAvailableBridge(webView);
            JSONObject json = new JSONObject();
            json.put("availableBridges", availableBridges);
            callback.success(json);
        } catch (Throwable th) {
            callback.error("getAvailableBridgeInfoDetail failed" + ", cause=" + th);
        }
    }

    /**
     * Reduces each descriptor to its name, so the page gets an array of strings rather than
     * objects.
     */
    @JSAPI(desc = "获取当前支持的JSBridge")
    public void getAvailableBridge(@BindingWebView BaseWEGWebView webView,
                                   @BindingCallback(desc = @BridgeDoc(desc = "可以调用的api数组，数组元素为字符串", key = "availableBridges", type = "array")) BridgeCallback callback) {
        try {
            JSONArray availableBridges = WebBridgeManager.getAvailableBridge(webView);
            JSONArray realAvailableBridges = new JSONArray();
            // Example: [{"name":"goBack",...},{"name":""}] yields ["goBack"], because entries
            // whose name is missing or empty are skipped.
            for (int i = 0; i < availableBridges.length(); i++) {
                JSONObject obj = availableBridges.optJSONObject(i);
                String name = obj.optString("name");
                if (!TextUtils.isEmpty(name)) {
                    realAvailableBridges.put(name);
                }
            }
            JSONObject json = new JSONObject();
            json.put("availableBridges", realAvailableBridges);
            callback.success(json);
        } catch (Throwable th) {
            callback.error("getAvailableBridge failed" + ", cause=" + th);
        }
    }

    /**
     * Only offered in the float scene; it asks WebActionService to remove the web by its
     * start-parameter id and then reports success without checking the outcome.
     */
    @JSAPI(desc = "移除当前web", scene = JSAPIScene.SCENE_FLOAT)
    public void removeWeb(@BindingWebView BaseWEGWebView webView,
                          @BindingCallback BridgeCallback callback) {
        WebServiceManager.get(WebActionService.class).remove(webView.getStartParams().getId());
        callback.success();
    }

    /**
     * Only offered in the page scene; it closes the page by the same start-parameter id that
     * removeWeb uses.
     */
    @JSAPI(desc = "关闭当前页面", scene = JSAPIScene.SCENE_PAGE)
    public void closePage(@BindingWebView BaseWEGWebView webView,
                          @BindingCallback BridgeCallback callback) {
        WebServiceManager.get(WebActionService.class).closePage(webView.getStartParams().getId());
        callback.success();
    }

    /**
     * Navigates back in the WebView history, or closes the whole page when there is none, so
     * calling it on the first page leaves the page.
     */
    @JSAPI(desc = "返回上一页")
    public void goBack(@BindingWebView BaseWEGWebView webView,
                       @BindingCallback BridgeCallback callback) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            WebServiceManager.get(WebActionService.class).closePage(webView.getStartParams().getId());
        }
        callback.success();
    }

    /**
     * Moves forward only when history allows it; otherwise nothing happens, and success is
     * reported in both cases.
     */
    @JSAPI(desc = "跳转下一页")
    public void goForward(@BindingWebView BaseWEGWebView webView,
                          @BindingCallback BridgeCallback callback) {
        if (webView.canGoForward()) {
            webView.goForward();
        }
        callback.success();
    }

    /**
     * Returns result true or false depending on what the scheme permission interceptor's
     * handleScheme returns.
     */
    @JSAPI(desc = "打开scheme")
    public void openScheme(@BindingWebView BaseWEGWebView webView,
                           @BindingParam(desc = "打开的scheme", value = "scheme") String scheme,
                           @BindingCallback(desc = @BridgeDoc(desc = "打开结果", key = "result", type = "boolean")) BridgeCallback callback) {
        // The interceptor call sits outside the try block, so only JSON errors from building the
        // reply are caught here.
        boolean result = WebInterceptorManager.getWithInterceptor(WebSchemePermissionInterceptor.class, DefaultInterceptorResolver.boolResolver)
                .handleScheme(webView, scheme);
        try {

            // 上报协议请求异常事件
            if (!result) {
                Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
                params.put("scheme", scheme);
                WebServiceManager.get(WebMonitorService.class).error(webView, "scheme_permission_denied", params);
            }
            callback.success(new JSONObject().put("result", result));
        } catch (JSONException e) {
            callback.error("openScheme failed" + ", cause=" + e);
        }
    }

    /**
     * Every UI piece is optional: without a presenter, loading view or tab bar, the matching step
     * is skipped and success is still returned.
     */
    @JSAPI(desc = "通知原生H5加载完成，此时会隐藏loading，进度条会变成100")
    public void h5LoadFinish(@BindingWebView BaseWEGWebView webView,
                             @BindingCallback BridgeCallback callback) {
        IWebUIPresenter uiPresenter = webView.getUIPresenter();
        if (uiPresenter != null) {
            ILoadingView loadingView = uiPresenter.getLoadingView();
            if (loadingView != null) {
                loadingView.setProgress(100);
            }
            ITabBar tabBar = uiPresenter.getTabBar();
            if (tabBar != null) {
                tabBar.setIsRefreshing(false);
            }
        }
        callback.success();
    }


}
