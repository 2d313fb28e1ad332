/*
 * Handles page-level browser callbacks for an IWebView. Most of them are forwarded to WebViewEvent
 * listeners or to services from WebServiceManager, and several platform prompts are left
 * unhandled. Progress updates trigger a script probe for an in-page net:: error message; a found
 * message is raised as a load error, sent to monitoring and blanked out. Full-screen video swaps a
 * custom view into the activity's content frame and restores the page later, with the customView
 * and saved orientation fields carrying state from onShowCustomView to onHideCustomView. A console
 * message from the bridge sets bridge_ready in the page's value store, which WebViewClientImpl
 * resets at each page start.
 */
package com.tencent.weg.web.base.webview.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebAbilityService;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebConsoleLogService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.ui.ITitleBar;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IFileChooserParam;
import com.tencent.weg.web.api.webview.IJsPromptResult;
import com.tencent.weg.web.api.webview.IJsResult;
import com.tencent.weg.web.api.webview.IPermissionCallback;
import com.tencent.weg.web.api.webview.IValueCallback;
import com.tencent.weg.web.api.webview.IWebChromeClient;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.Map;

public class WebChromeClientImpl implements IWebChromeClient {
    private static final String TAG = "WebChromeClientImpl";
    /**
     * Orientation the activity requested before full screen was entered. It is saved in
     * onShowCustomView and written back in onHideCustomView.
     */
    private int mRequestScreenOrientation = -1;
    /**
     * 页面全屏时的控件对象
     */
    private View customView;

    @Override
    public void onProgressChanged(IWebView webView, int newProgress) {
        // Listeners get every progress value. The error probe below runs only once progress
        // reaches 85 or more, and it runs again on each later progress callback in that range.
        WebEventManager.get(WebViewEvent.class).onProgressChanged(webView, newProgress);
        if (newProgress >= 85) {
            // The script finds the first paragraph in the body HTML that starts with 'net::' and
            // returns its text with the p tags stripped, or a falsy value when there is none.
            webView.evaluateJavascript(
                    "document.body.innerHTML.match(/<p>net::.*/)&&document.body.innerHTML.match(/<p>net::.*/)[0].replace('<p>','').replace('</p>','')",
                    value -> {
                        // No match comes back as an empty, "null" or "undefined" result, so those
                        // cases mean no in-page network error was shown.
                        if (value.isEmpty() || value.equals("null") || value.equals("undefined")) {
                            return;
                        }

                        // A found message reaches listeners with code -1 and the extracted text as
                        // its description.
                        WebEventManager.get(WebViewEvent.class).onReceivedError(webView, -1, value);

                        Map<String, Object> params = MonitorUtil.buildCommonParams(webView);
                        params.put("url", webView.getUrl());
                        params.put("message", value);
                        params.put("is_main_frame", true);

                        // Stopping the load and emptying the body hides the error text. It also
                        // means later progress callbacks no longer match the script, so the same
                        // error is not raised again.
                        webView.stopLoading();
                        webView.evaluateJavascript("document.body.innerHTML = '';", null);

                        // Uses the same load_error name and keys as
                        // WebViewClientImpl.onReceivedError, with is_main_frame fixed to true.
                        WebServiceManager.get(WebMonitorService.class).error(webView, "load_error", params);
                    });
        }
    }

    @Override
    public boolean onJsAlert(IWebView webView, String url, String message, IJsResult result) {
        Context context = webView.getContext();
        // Any missing piece returns false, which leaves the alert to default handling instead of
        // showing a dialog here.
        if (result == null || context == null) {
            return false;
        }
        Activity activity = UIUtil.getActivityFromContext(context);
        if (activity == null) {
            return false;
        }

        // A finishing or destroyed activity could not host the dialog, so the alert is declined.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        WebAbilityService handler = WebServiceManager.get(WebAbilityService.class);
        // The ability service shows the dialog and resolves result. Its return value tells the
        // caller whether the alert was handled.
        return handler.showDialog(webView, url, message, result);
    }

    @Override
    public void onReceivedIcon(IWebView webView, Bitmap bitmap) {
        WebEventManager.get(WebViewEvent.class).onReceiveFavicon(webView, bitmap);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Null leaves the choice of loading view to the web view.
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // do nothing
    }

    @Override
    public void onCloseWindow(IWebView webView) {
        // 关闭页面 do nothing
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // 隐藏地理位置接口 do nothing
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 获取地理位置授权 do nothing
    }

    @Override
    public boolean onJsConfirm(IWebView webView, String url, String message, IJsResult result) {
        // 点击JS的确认弹框 do nothing
        return false;
    }

    @Override
    public boolean onJsPrompt(
            IWebView webView, String url, String message, String defaultValue, IJsPromptResult result) {
        // 处理JS的输入框 do nothing
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(IWebView view, String url, String message, IJsResult result) {
        return false;
    }

    @Override
    public void onReceivedTitle(IWebView webView, String title) {
        //设置标题
        IWebUIPresenter uiPresenter = webView.getUIPresenter();
        // The title bar is updated for every title, including null or address-like ones, before
        // the filter below runs.
        if (uiPresenter != null) {
            ITitleBar titleBar = uiPresenter.getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }

        if (title == null || title.startsWith("https://")) {
            return;
        }
        WebEventManager.get(WebViewEvent.class).onReceiveTitle(webView, title);
    }

    @Override
    public void onRequestFocus(IWebView webView) {
        // 请求焦点 do nothing
    }

    @Override
    public void onShowCustomView(IWebView view, View customView, CustomViewCallback callback) {
        // A null view gives nothing to show, so no state is changed.
        if (customView == null) {
            return;
        }

        // Stored so that onHideCustomView knows which view to take out of the content frame. A
        // non-null value also marks full screen as active.
        this.customView = customView;
        Activity activity = UIUtil.getActivityFromContext(view.getContext());
        if (activity == null) {
            return;
        }
        // The custom view is laid over the page in the activity's content frame. The web view is
        // made invisible rather than gone, so its layout space is kept.
        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        decorView.addView(customView);
        view.getView().setVisibility(View.INVISIBLE);
        // The current orientation is saved before landscape is forced, so it can be restored on
        // exit.
        mRequestScreenOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // sensor landscape = 6
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView(IWebView view) {
        // With no custom view shown there is nothing to undo. This check also makes a second hide
        // call do nothing once customView has been cleared.
        if (customView == null) {
            return;
        }
        Activity activity = UIUtil.getActivityFromContext(view.getView().getContext());
        if (activity == null) {
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);
        // Reverses onShowCustomView: the page is made visible, the custom view is removed, and the
        // saved orientation and window flags are restored.
        view.getView().setVisibility(View.VISIBLE);
        decorView.removeView(customView);
        activity.setRequestedOrientation(mRequestScreenOrientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the field ends full-screen state for the guard above.
        customView = null;
    }

    @Override
    public boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onRequestPermissionsRequest(IWebView view, String[] permissions, IPermissionCallback callback) {
        // Permission decisions are left to WebAbilityService, which receives the callback to
        // answer.
        WebAbilityService handler = WebServiceManager.get(WebAbilityService.class);
        handler.onPermissionRequest(view, permissions, callback);
    }

    @Override
    public boolean onShowFileChooser(IWebView webView, IValueCallback<Uri[]> callback, IFileChooserParam fileChooserParam) {
        WebAbilityService handler = WebServiceManager.get(WebAbilityService.class);
        // The service's return value tells the web view whether it has taken over the chooser and
        // its callback.
        return handler.onShowFileChooser(webView, callback, fileChooserParam);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A 1x1 ARGB_8888 bitmap is returned instead of null, giving video elements a minimal
        // poster image.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(IWebView webView, ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return false;
        }
        String message = consoleMessage.message();
        if (message == null) {
            return false;
        }

        // This exact console line from the injected JS bridge marks the bridge as usable: the flag
        // is stored and listeners are notified. WebViewClientImpl sets the flag back to false at
        // each page start.
        if ("WEG Web JS Bridge is ready".equals(message)) {
            webView.getValueStore().put("bridge_ready", true);
            WebEventManager.get(WebViewEvent.class).onBridgeReady(webView);
        }

        // Console messages are forwarded to the log service only in a debug configuration.
        if (WebServiceManager.get(WebConfigService.class).isDebug()) {
            WebServiceManager.get(WebConsoleLogService.class).onConsoleMessage(webView, consoleMessage);
        }

        // False is returned in every path, including after the bridge message.
        return false;
    }
}
