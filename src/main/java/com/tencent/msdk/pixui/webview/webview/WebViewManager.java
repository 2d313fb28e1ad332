package com.tencent.msdk.pixui.webview.webview;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.tencent.msdk.pixui.webview.base.MSDKWebViewReqInfo;
import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.common.MSDKPlatform;
import com.tencent.msdk.pixui.webview.embedwebview.EmbedWebViewManager;
import com.tencent.msdk.pixui.webview.view.ToolBarWebView;

/**
 * The web view that is not embedded: one page at a time, full size over the current activity,
 * with its tool bar unless extraJson sets isToolBarEnabled to false. The back key and the tool
 * bar's close button close it.
 */
public class WebViewManager {
    private static volatile WebViewManager instance = null;
    private ToolBarWebView mToolBarWebView;

    private WebViewManager() {
    }

    public static WebViewManager getInstance() {
        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null) {
                    instance = new WebViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * A page already open is closed first. The view is made on the UI thread.
     */
    public void openUrl(final MSDKWebViewReqInfo req, String observerID) {
        final Activity activity = MSDKPlatform.getActivityCur();
        if (req == null || IT.isEmpty(req.url) || activity == null) {
            MSDKLog.e("url and activity can not be null");
            return;
        }
        MSDKLog.d("observer " + observerID + " opens " + req.url);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mToolBarWebView != null) {
                    mToolBarWebView.close();
                }
                final ToolBarWebView view = new ToolBarWebView(activity, "", req.isX5Close, false,
                        false, false, "010C0F", "", "", "");
                mToolBarWebView = view;
                view.setToolBarEnable(IT.getJsonBoolean(req.extraJson, EmbedWebViewManager.WEBVIEW_TOOL_BAR_ENABLE, true));
                view.setToolBarListener(new ToolBarWebView.ToolBarListener() {
                    public void onClose() {
                        if (mToolBarWebView == view) {
                            mToolBarWebView = null;
                        }
                    }

                    public void onProgress(int progress) {
                    }

                    public void onShare(String jsonString) {
                    }

                    public boolean onJsPrompt(String msg) {
                        return false;
                    }
                });
                view.showWithDialog(true, req.isFullScreen, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                view.loadUrl(req.url);
            }
        });
    }

    /**
     * Calls the page's msdkCall with jsonJsPara, as the embedded web view's bridge does; backslashes,
     * quotes and line breaks are escaped so that the page gets the text unchanged.
     */
    public void callJS(final String jsonJsPara) {
        final ToolBarWebView view = mToolBarWebView;
        if (view == null) {
            MSDKLog.e("no web view open for callJS");
            return;
        }
        final String jsText = String.valueOf(jsonJsPara).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        view.post(new Runnable() {
            public void run() {
                view.loadUrl(String.format("javascript:%s('%s')", "msdkCall", jsText));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mToolBarWebView != null) {
            mToolBarWebView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
