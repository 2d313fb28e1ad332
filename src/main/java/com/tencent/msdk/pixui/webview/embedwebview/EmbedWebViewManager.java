/*
 * Keeps one process-wide embedded web view and forwards activity lifecycle callbacks, position and
 * visibility requests to it. openUrl checks the request, records the observer id, closes any view
 * tied to a different or collected activity, then on the UI thread builds the view and its JS
 * processor if needed. It applies a copy of the shared layout params and shows the view in a
 * dialog or in the activity before loading the URL. setPosition edits the shared params and close
 * resets them to full screen. The toolbar listener's onClose drops the view, processor and
 * activity, so the next openUrl builds fresh ones.
 */
package com.tencent.msdk.pixui.webview.embedwebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import com.tencent.msdk.pixui.webview.base.MSDKWebViewReqInfo;
import com.tencent.msdk.pixui.webview.base.WebViewInterface;
import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.tencent.msdk.pixui.webview.view.ToolBarWebView;
import com.tencent.msdk.pixui.webview.view.ToolBarWebViewSetting;
import com.tencent.msdk.pixui.webview.webview.WebViewIPCActivity;

import java.lang.ref.WeakReference;

public class EmbedWebViewManager implements WebViewInterface {
    public static final String KEY_WEBVIEW_CAN_BACKPRESSED = "canBackPressed";
    public static final String KEY_WEBVIEW_BACKGROUND_COLOR = "bgColor";
    public static final String KEY_WEBVIEW_BACKGROUND_PATH = "bgPath";
    public static final String KEY_WEBVIEW_WITH_DIALOG = "withDialog";
    public static final String KEY_WEBVIEW_IS_EMBED = "isEmbedWebView";
    public static final String WEBVIEW_TOOL_BAR_ENABLE = "isToolBarEnabled";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile EmbedWebViewManager instance = null;
    /**
     * Set from the request's extraJson on each accepted openUrl, -1 when the key is missing, and
     * sent with every message to the game.
     */
    private int mObserverId = -1;
    private ToolBarWebView toolBarWebView = null;
    private EmbedJsProcessor mJsBridge = null;
    /**
     * Held weakly so the manager does not keep the activity alive; openUrl compares it with the
     * platform activity to detect a switch.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Static but assigned in the constructor; setPosition mutates it, and views only ever receive
     * copies of it, so later edits do not change a shown view's params.
     */
    private static FrameLayout.LayoutParams mFrameLayoutParams;
    /**
     * Filled once at construction; close uses these sizes to restore full-screen params, so a
     * later rotation is not reflected there.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private String backgroundImagePath;

    private EmbedWebViewManager() {
        // Requires a platform activity on the first getInstance call; a null activity throws here.
        MSDKPlatform.getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mFrameLayoutParams = new FrameLayout.LayoutParams(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
    }

    public static EmbedWebViewManager getInstance() {
        if (instance == null) {
            synchronized (EmbedWebViewManager.class) {
                if (instance == null) {
                    instance = new EmbedWebViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards with a fixed message type from the JS processor.
     */
    public void sendJsToGame(String jsonMsg) {
        sendMessageToGame(EmbedJsProcessor.MSG_JS_OPT_WEBVIEW_NATIVE, jsonMsg);
    }

    @Override
    public void callJS(String key, String parasJsonMsg) {

    }

    /**
     * Each lifecycle forward does nothing when no view or processor exists yet.
     */
    public void onPause() {
        if (toolBarWebView != null) {
            toolBarWebView.onPause();
        }
    }

    public void onResume() {
        if (toolBarWebView != null) {
            toolBarWebView.onResume();
        }
        if (mJsBridge != null) {
            mJsBridge.onResume();
        }
    }

    public void onStop() {
        if (mJsBridge != null) {
            mJsBridge.onStop();
        }
    }

    public void onDestroy() {
        if (toolBarWebView != null) {
            toolBarWebView.close();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (toolBarWebView != null) {
            toolBarWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On KitKat and later uses the copy constructor; below that it copies size, margins, gravity
     * and the animation index and count by hand into a new object.
     */
    FrameLayout.LayoutParams copyFrameLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new FrameLayout.LayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams ret = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
            ret.leftMargin = layoutParams.leftMargin;
            ret.rightMargin = layoutParams.rightMargin;
            ret.topMargin = layoutParams.topMargin;
            ret.bottomMargin = layoutParams.bottomMargin;
            ret.gravity = layoutParams.gravity;
            if (layoutParams.layoutAnimationParameters != null) {
                ret.layoutAnimationParameters = new LayoutAnimationController.AnimationParameters();
                ret.layoutAnimationParameters.index = layoutParams.layoutAnimationParameters.index;
                ret.layoutAnimationParameters.count = layoutParams.layoutAnimationParameters.count;
            }
            return ret;
        }
    }

    /**
     * Config values fall back to defaults when a key is absent, e.g. a missing
     * WEBVIEW_X5_CLOSE_ANDROID yields false. The toolbar flag comes from the request's extraJson,
     * not the config. The processor is bound to this view, and the listener's onClose later clears
     * both.
     */
    private void initToolBarWebView(MSDKWebViewReqInfo wbInfo, String configJsonFromINI) {
        toolBarWebView = new ToolBarWebView(MSDKPlatform.getActivity(),
                IT.getJsonString(configJsonFromINI, "WEBVIEW_SHARE_CHANNEL", "333333"),
                IT.getJsonBoolean(configJsonFromINI, "WEBVIEW_X5_CLOSE_ANDROID", false),
                IT.getJsonBoolean(configJsonFromINI, "WEBVIEW_X5_UPLOAD_ANDROID", false),
                IT.getJsonBoolean(configJsonFromINI, "WEBVIEW_PORTRAIT_BAR_HIDEABLE", false),
                IT.getJsonBoolean(configJsonFromINI, "WEBVIEW_LANDSCAPE_BAR_HIDEABLE", false),
                IT.getJsonString(configJsonFromINI, "WEBVIEW_LOADING_BACKGROUND_COLOR", "010C0F"),
                IT.getJsonString(configJsonFromINI, "QQ_APP_ID", ""),
                IT.getJsonString(configJsonFromINI, "WECHAT_APP_ID", ""),
                IT.getJsonString(configJsonFromINI, "MSDK_GAME_ID", ""));
        toolBarWebView.setToolBarEnable(ToolBarWebViewSetting.isToolBarEnable(wbInfo.extraJson));
        mJsBridge = new EmbedJsProcessor(toolBarWebView);
        toolBarWebView.setToolBarListener(new EmbedToolBarListener());
    }

    @Override
    public void openUrl(final MSDKWebViewReqInfo wbInfo, String callback, final String configJsonFromINI) {

        // A null request or empty URL returns before any state changes.
        if (wbInfo == null || IT.isEmpty(wbInfo.url)) {
            MSDKLog.e("url can not be null");
            return;
        }

        MSDKLog.d("openUrl with url: " + wbInfo.url + " screenType: "
                + wbInfo.screenType + " isBrowser: " + wbInfo.isBrowser + " isX5Close: "
                + wbInfo.isX5Close + " isFullScreen: " + wbInfo.isFullScreen + " isUseURLEncode: "
                + wbInfo.isUseURLEncode + " extraJson: " + wbInfo.extraJson +
                " configJsonFromINI: " + configJsonFromINI);

        if (MSDKPlatform.getActivity() == null) {
            MSDKLog.e("activity can not be null");
            return;
        }
        mObserverId = IT.getJsonInt(wbInfo.extraJson, KEY_OBSERVER_ID, -1);

        // When nothing is tracked, the tracked activity was collected, or the platform activity
        // changed, the old view is closed on the old activity's UI thread before the new activity
        // is tracked. On the first call close returns early because nothing is tracked.
        if ((currentActivity == null || currentActivity.get() == null || (currentActivity.get() != MSDKPlatform.getActivity())) && (MSDKPlatform.getActivity() != null)) {
            close(callback);
            currentActivity = new WeakReference<>(MSDKPlatform.getActivity());
        }

        if (currentActivity != null && currentActivity.get() != null) {
            MSDKLog.d("start " + currentActivity.get());
            // Creation and display run later on the UI thread, so openUrl returns before the URL
            // starts loading.
            currentActivity.get().runOnUiThread(new Runnable() {
                public void run() {
                    // An existing view is reused, so config passed to this call only takes effect
                    // after onClose has cleared the view.
                    if (toolBarWebView == null) {
                        initToolBarWebView(wbInfo, configJsonFromINI);
                        if (toolBarWebView == null) {
                            return;
                        }
                    }

                    // Each show gets its own copy, which carries any earlier setPosition values.
                    FrameLayout.LayoutParams layoutParams = copyFrameLayoutParams(mFrameLayoutParams);

                    if (toolBarWebView != null) {
                        toolBarWebView.setLayoutParams(layoutParams);
                    }

                    // Dialog mode is full screen if either the config flag or the request flag is
                    // true, e.g. config false and request true gives true.
                    if (IT.getJsonBoolean(wbInfo.extraJson, KEY_WEBVIEW_WITH_DIALOG, false)) {
                        MSDKLog.d("open with dialog");
                        boolean isBack = ToolBarWebViewSetting.isBackpressEnable(configJsonFromINI);
                        boolean isFullScreen = IT.getJsonBoolean(configJsonFromINI, "WEBVIEW_IS_FULLSCREEN", false);
                        if (wbInfo.isFullScreen) {
                            isFullScreen = true;
                        }
                        // Back-press behaviour in dialog mode comes from the config JSON, not from
                        // the request.
                        toolBarWebView.showWithDialog(isBack, isFullScreen, layoutParams);
                    } else {
                        MSDKLog.d("open in activity");
                        toolBarWebView.showWithActivity(MSDKPlatform.getActivity());
                    }

                    // Colour is applied after showing, from the request's extraJson or a fixed
                    // default.
                    toolBarWebView.setWebViewBackgroundColor(IT.getJsonInt(wbInfo.extraJson, KEY_WEBVIEW_BACKGROUND_COLOR, 0xe6ffffff));
                    toolBarWebView.loadUrl(wbInfo.url);
                }
            });
        }

        // 设置 WebView 背景图
        setWebViewBackground(IT.getJsonString(wbInfo.extraJson, KEY_WEBVIEW_BACKGROUND_PATH, ""));
    }

    /**
     * Posted to the UI thread. Missing x and y default to 0, missing width and height to the
     * current display size. For example, {"x":10,"y":20} gives a full-display-sized view offset by
     * 10,20 that can overrun the screen. The values stay in the shared params, so later openUrl
     * calls use them until close resets them.
     */
    public void setPosition(final String position) {
        MSDKPlatform.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                MSDKPlatform.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int x = IT.getJsonInt(position, "x", 0);
                int y = IT.getJsonInt(position, "y", 0);
                int w = IT.getJsonInt(position, "width", dm.widthPixels);
                int h = IT.getJsonInt(position, "height", dm.heightPixels);
                MSDKLog.d("set position : " + x + ", " + y + ", " + w + ", " + h);
                if (mFrameLayoutParams != null) {
                    mFrameLayoutParams.gravity = Gravity.START | Gravity.TOP;
                    mFrameLayoutParams.leftMargin = x;
                    mFrameLayoutParams.topMargin = y;
                    mFrameLayoutParams.width = w;
                    mFrameLayoutParams.height = h;
                }
                // Without a view the new position is only stored for the next openUrl.
                if (toolBarWebView != null) {
                    FrameLayout.LayoutParams layoutParams = copyFrameLayoutParams(mFrameLayoutParams);

                    toolBarWebView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Does nothing when no view exists.
     */
    public void setVisibility(boolean show) {
        if (toolBarWebView != null) {
            toolBarWebView.setVisibility(show);
        }
    }

    @Override
    public void close(String callback) {
        MSDKLog.d("close web view");
        // Returns when nothing is tracked, e.g. before any openUrl or after onClose released the
        // activity.
        if (currentActivity == null || currentActivity.get() == null) {
            MSDKLog.e("EmbedWebView is already destroyed");
            return;
        }
        currentActivity.get().runOnUiThread(new Runnable() {
            public void run() {
                if (toolBarWebView == null) {
                    return;
                }
                // Resets the shared params to the construction-time screen size, discarding any
                // setPosition values for the next open. This method itself never nulls
                // toolBarWebView; only the listener's onClose does.
                mFrameLayoutParams = new FrameLayout.LayoutParams(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
                toolBarWebView.close();
            }
        });
    }

    @Override
    public void onShareCallback(String jsonParas) {

    }

    private void setWebViewBackground(String path) {
    }

    /**
     * Inner class so its callbacks can reset the manager's fields directly.
     */
    class EmbedToolBarListener implements ToolBarWebView.ToolBarListener {
        @Override
        public void onClose() {
            MSDKLog.d("event from embed tool bar, onClose");

            // Clearing these makes the next openUrl create a new view and processor instead of
            // reusing this one.
            toolBarWebView = null;
            mJsBridge = null;
            if (null != currentActivity) {
                currentActivity.clear();
            }
            currentActivity = null;
            // Requests collection after dropping the view, processor and activity references.
            System.gc();
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onShare(String jsonString) {
        }

        @Override
        public boolean onJsPrompt(String msg) {
            MSDKLog.d("event from embed tool bar, onJsPrompt:" + msg);
            // Returns false when the processor has already been cleared; otherwise the processor's
            // result is returned.
            if (mJsBridge == null) {
                return false;
            }
            return mJsBridge.processJsMessage(msg);
        }
    }

    /**
     * 发送数据给游戏。
     *
     * @param what         what消息什么
     * @param parasJsonMsg 具体消息数据
     */
    private void sendMessageToGame(int what, String parasJsonMsg) {
        MSDKLog.d("what = " + what + ", parasJsonMsg = " + parasJsonMsg);
        // Starts WebViewIPCActivity from the platform activity, carrying the message type, the
        // payload and the observer id from the most recent openUrl.
        Intent intent = new Intent(MSDKPlatform.getActivity(),
                WebViewIPCActivity.class);

        intent.putExtra("ipc_webview_msg_type", what);
        intent.putExtra("ipc_webview_msg", parasJsonMsg);
        // 传递 WebView id
        intent.putExtra("webview_key_observer_id", mObserverId);
        //传递 seq_id
        intent.putExtra("webview_key_seq_id", "");
        MSDKPlatform.getActivity().startActivity(intent);
    }
}
