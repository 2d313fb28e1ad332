/*
 * Exposes device-level operations to web pages through the JS bridge. They read system, screen,
 * safe-area and orientation data, change orientation and bar colours, pick or capture media, show
 * a toast, vibrate and copy text. Each public method receives the calling web view, any bound
 * parameters and a callback, and reports its outcome through that callback. Media selection and
 * capture hand the callback to MediaChooseUtil, which finishes the request later; the other
 * methods build their result synchronously. The class keeps no state between calls apart from its
 * constants.
 */
package com.tencent.weg.web.base.bridge.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.widget.Toast;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.bridge.JSAPIScene;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.util.MediaChooseUtil;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关
 */
@JSAPIModule(name = "设备模块")
public class DeviceAPI implements IWebBridge {
    private static final String TAG = "DeviceAPI";

    private static final int TYPE_IMG = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * Values reported to the page by getScreenOrientation: 0 marks landscape and 1 marks portrait.
     */
    private static final int ORIENTATION_LAND = 0;
    private static final int ORIENTATION_PORTAL = 1;

    @JSAPI(desc = "获取系统信息")
    public void getSystemInfo(@BindingWebView BaseWEGWebView webView, @BindingCallback(
            desc = {
                    @BridgeDoc(key = "brand", type = "string", desc = "品牌"),
                    @BridgeDoc(key = "model", type = "string", desc = "型号"),
                    @BridgeDoc(key = "pixelRatio", type = "number", desc = "Android 设备DPI/iOS 设备 scale"),
                    @BridgeDoc(key = "screenWidth", type = "number", desc = "屏幕宽度"),
                    @BridgeDoc(key = "screenHeight", type = "number", desc = "屏幕高度"),
                    @BridgeDoc(key = "webViewWidth", type = "number", desc = "容器宽度"),
                    @BridgeDoc(key = "webViewHeight", type = "number", desc = "容器高度"),
                    @BridgeDoc(key = "platform", type = "string", desc = "平台，Android/iOS"),
                    @BridgeDoc(key = "system", type = "string", desc = "系统版本"),
                    @BridgeDoc(key = "sdkVersionCode", type = "string", desc = "Web SDK版本Code"),
                    @BridgeDoc(key = "sdkVersionName", type = "string", desc = "Web SDK版本名"),
                    @BridgeDoc(key = "language", type = "string", desc = "当前系统语言"),
            }
    ) BridgeCallback callback) {
        try {
            // Every field is read fresh on each call and nothing is cached, so values such as the
            // web view's measured size reflect the layout at the moment of the call.
            JSONObject systemInfo = new JSONObject();
            systemInfo.put("brand", Build.BRAND);
            systemInfo.put("model", Build.MODEL);
            // Density is the scale factor relative to a 160 dpi baseline, so a 480 dpi screen
            // reports 3.0.
            systemInfo.put("pixelRatio", webView.getView().getContext().getResources().getDisplayMetrics().density);
            systemInfo.put("screenWidth", UIUtil.getFullScreenWidth(webView.getContext()));
            systemInfo.put("screenHeight", UIUtil.getFullScreenHeight(webView.getContext()));
            // Measured sizes are raw pixels, and they are 0 if the view has not been measured yet;
            // getSafeAreaInsets, by contrast, sends dp.
            systemInfo.put("webViewWidth", webView.getView().getMeasuredWidth());
            systemInfo.put("webViewHeight", webView.getView().getMeasuredHeight());
            systemInfo.put("platform", "Android");
            // This is the API level as a string, for example "33", not the release name.
            systemInfo.put("system", String.valueOf(Build.VERSION.SDK_INT));
            systemInfo.put("sdkVersionCode", WebServiceManager.get(WebConfigService.class).getSdkVersionCode());
            systemInfo.put("sdkVersionName", WebServiceManager.get(WebConfigService.class).getSdkVersionName());
            // Only the ISO language code is sent, for example "zh", without the region.
            systemInfo.put("language", Locale.getDefault().getLanguage());

            callback.success(systemInfo);
        } catch (JSONException e) {
            // org.json rejects NaN or infinite doubles, so this branch is reached only when one of
            // the numeric values is not finite.
            callback.error("get system info failed, cause=" + e);
        }
    }

    @JSAPI(
            desc = "获取安全区高度, 悬浮模式全返回的0",
            scene = JSAPIScene.SCENE_ALL
    )
    public void getSafeAreaInsets(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "left", type = "number", desc = "左边安全距离"),
                            @BridgeDoc(key = "top", type = "number", desc = "上面安全距离"),
                            @BridgeDoc(key = "right", type = "number", desc = "右边安全距离"),
                            @BridgeDoc(key = "bottom", type = "number", desc = "下面安全距离"),
                    }
            ) BridgeCallback callback) {
        try {
            JSONObject systemInfo = new JSONObject();
            // Without a UI presenter there is nothing to measure against, so all four sides are
            // reported as 0.
            if (webView.getUIPresenter() == null) {
                systemInfo.put("left", 0);
                systemInfo.put("top", 0);
                systemInfo.put("right", 0);
                systemInfo.put("bottom", 0);
            } else {
                // The array is read by index as left, top, right, bottom, and each entry is
                // converted from pixels by UIUtil.pxToDp before it is sent.
                int[] insets = webView.getUIPresenter().getSafeAreaInsets();
                systemInfo.put("left", UIUtil.pxToDp(insets[0]));
                systemInfo.put("top", UIUtil.pxToDp(insets[1]));
                systemInfo.put("right", UIUtil.pxToDp(insets[2]));
                systemInfo.put("bottom", UIUtil.pxToDp(insets[3]));
            }
            callback.success(systemInfo);
        } catch (JSONException e) {
            callback.error("get system info failed, cause=" + e);
        }
    }

    @JSAPI(desc = "获取当前屏幕方向")
    public void getScreenOrientation(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "orientation", type = "number", desc = "0-横屏，1-竖屏"),
                    }
            ) BridgeCallback callback) {
        try {
            // The activity is resolved from the web view's context; if no activity can be reached,
            // the page gets an error instead of a guessed value.
            Activity activity = UIUtil.getActivityFromContext(webView.getContext());
            if (activity != null) {
                // This checks the requested orientation, not the current physical rotation. Only
                // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (value 1) maps to 1. Every other
                // request, such as sensor portrait, unspecified or landscape, is reported as 0.
                String requestScreenOrientation = "{\"orientation\":" + (activity.getRequestedOrientation() == 1 ? ORIENTATION_PORTAL : ORIENTATION_LAND) + "}";
                // The JSON is built as text and parsed back; a parse failure falls into the
                // Throwable catch below.
                callback.success(new JSONObject(requestScreenOrientation));
            } else {
                callback.error("WebView doesn't attached to window");
            }
        } catch (Throwable e) {
            // Catching Throwable also covers runtime errors from the activity lookup, so any
            // failure inside the try becomes an error callback rather than an uncaught exception.
            WebLog.e(TAG, "getScreenOrientation failed", e);
            callback.error("get screenOrientation failed, cause=" + e);
        }
    }

    @JSAPI(desc = "设置当前屏幕方向", scene = JSAPIScene.SCENE_PAGE)
    public void requestScreenOrientation(@BindingWebView BaseWEGWebView webView
            , @BindingParam(
                    value = "orientation", required = true,
                    desc = "屏幕方向：1-自动旋转，2-锁定竖屏，3锁定横屏，4-竖屏自动旋转，5-横屏自动旋转") int orientation
            , @BindingCallback BridgeCallback callback) {
        try {
            Activity activity = UIUtil.getActivityFromContext(webView.getContext());
            if (activity != null) {
                // Code 1 uses FULL_SENSOR, which permits all four rotations, including upside-down
                // portrait. Codes 4 and 3 are tested out of numeric order, which changes nothing
                // because the branches are exclusive. A code outside 1 to 5 leaves the orientation
                // untouched and still reports success.
                if (orientation == 1) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else if (orientation == 2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == 4) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else if (orientation == 3) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == 5) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                callback.success();
            }
        } catch (Throwable e) {
            WebLog.e(TAG, "request screenOrientation failed", e);
            callback.error("request screenOrientation failed, cause=" + e);
        }
    }

    @JSAPI(desc = "选择图片/视频")
    public void chooseMedia(@BindingWebView BaseWEGWebView webView
            , @BindingParam(value = "type", defaultValue = "0", desc = "0-图片，1-视频") int type
            , @BindingParam(value = "supportMulti", defaultValue = "false", desc = "是否支持多选") boolean supportMulti
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "path", type = "array", desc = "uri地址数组"),
                    }
            ) BridgeCallback callback) {
        // Only type 1 selects video; 0 and any other value fall back to images.
        String mediaType = (type == TYPE_VIDEO) ? "video/*" : "image/*";
        // The callback is handed over, so this method sends nothing itself; MediaChooseUtil is
        // responsible for the reply.
        MediaChooseUtil.chooseMedia(webView, mediaType, supportMulti, callback);
    }

    @JSAPI(desc = "拍照")
    public void takePhoto(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "path", type = "string", desc = "uri地址"),
                    }
            ) BridgeCallback callback) {
        // The callback is passed on unchanged, and no reply is sent from here.
        MediaChooseUtil.takePhoto(webView, callback);
    }

    @JSAPI(desc = "拍摄视频",
            isAndroidOnly = true)
    public void takeVideo(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "path", type = "string", desc = "uri地址"),
                    }
            ) BridgeCallback callback) {
        // As with takePhoto, the reply comes from MediaChooseUtil, not from this method.
        MediaChooseUtil.recordVideo(webView, callback);
    }

    @JSAPI(desc = "显示toast")
    public void showToast(@BindingWebView BaseWEGWebView webView,
                          @BindingParam(value = "text", desc = "toast文案") String text,
                          @BindingCallback BridgeCallback callback) {
        Toast.makeText(webView.getContext(), text, Toast.LENGTH_SHORT).show();
        // Success is sent as soon as the toast is queued, not when it disappears.
        callback.success();
    }

    @JSAPI(desc = "震动")
    public void vibrate(@BindingWebView BaseWEGWebView webView,
                        @BindingParam(value = "duration", desc = "震动时长，单位毫秒") long duration,
                        @BindingCallback BridgeCallback callback) {
        Vibrator vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is handed straight to the platform in milliseconds.
        vibrator.vibrate(duration);
        // Success means the vibration was requested, not that it has finished.
        callback.success();
    }

    @JSAPI(desc = "复制内容到粘贴板")
    public void copyText(@BindingWebView BaseWEGWebView webView,
                         @BindingParam(value = "text", desc = "文本内容") String text,
                         @BindingCallback BridgeCallback callback) {
        try {
            // Any failure, including a missing clipboard service, becomes a generic "copy failed"
            // error with no cause attached.
            final ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
            callback.success();
        } catch (Throwable e) {
            callback.error("copy failed");
        }
    }

    @JSAPI(desc = "设置状态栏字体颜色")
    public void setStatusBarStyle(@BindingWebView BaseWEGWebView webView,
                                  @BindingParam(value = "isDark", desc = "字体是否为黑色") boolean isDark,
                                  @BindingCallback BridgeCallback callback) {
        // Unlike the orientation methods, the activity here is resolved from the view itself
        // rather than from its context.
        Activity activity = UIUtil.getActivityFromView(webView);
        if(activity != null) {
            ImmersionBar.doAdjustStatusBarColor(activity, isDark);
        }
        // Success is reported even when no activity was found and nothing changed.
        callback.success();
    }

    @JSAPI(desc = "设置系统导航栏背景颜色",
            isAndroidOnly = true)
    public void setNavigationBarStyle(@BindingWebView BaseWEGWebView webView,
                                      @BindingParam(value = "isDark", desc = "背景是否为黑色") boolean isDark,
                                      @BindingCallback BridgeCallback callback) {
        Activity activity = UIUtil.getActivityFromView(webView);
        if(activity != null) {
            // isDark chooses the bar background, black or white; the colour of the buttons drawn
            // on it is not changed here.
            activity.getWindow().setNavigationBarColor(isDark ? Color.BLACK : Color.WHITE);
        }
        // As with the status bar, success does not confirm that a change was applied.
        callback.success();
    }
}
