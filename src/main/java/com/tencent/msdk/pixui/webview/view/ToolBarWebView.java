package com.tencent.msdk.pixui.webview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web view with a tool bar (back, forward, refresh, close) below it, shown either inside an
 * activity's content or in a dialog of its own. Page prompts go to the ToolBarListener, a long
 * press on an image offers to save it, and a page's file input picks a file through the activity,
 * whose result comes back through onActivityResult.
 */
public class ToolBarWebView extends FrameLayout {
    private static final int FILE_CHOOSER_REQUEST_CODE = 0x4D01;

    private final Activity mActivity;
    private final WebView mWebView;
    private final View mToolBar;
    private ToolBarListener mListener;
    private Dialog mDialog;
    private ValueCallback<Uri[]> mFileCallback;
    private boolean mClosed;

    public interface ToolBarListener {
        void onClose();

        void onProgress(int progress);

        void onShare(String jsonString);

        /**
         * Returns true when the prompt's message was handled.
         */
        boolean onJsPrompt(String msg);
    }

    /**
     * The arguments are the web view settings of the config. This tool bar has no share button and
     * does not hide, so shareChannel and the two bar flags are not read here.
     */
    public ToolBarWebView(Activity activity, String shareChannel, boolean x5Close, boolean x5Upload,
                          boolean portraitBarHideable, boolean landscapeBarHideable, String loadingBgColor,
                          String qqAppId, String wxAppId, String gameId) {
        super(activity);
        mActivity = activity;
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        mWebView = new WebView(activity);
        column.addView(mWebView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mToolBar = LayoutInflater.from(activity).inflate(IT.loadIdByResource(res, "msdk_webview_toolbar", "layout", pkg), column, false);
        column.addView(mToolBar);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mToolBar.findViewById(IT.loadIdByResource(res, "msdk_webview_back", "id", pkg)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
        mToolBar.findViewById(IT.loadIdByResource(res, "msdk_webview_forward", "id", pkg)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                goForward();
            }
        });
        mToolBar.findViewById(IT.loadIdByResource(res, "msdk_webview_refresh", "id", pkg)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        mToolBar.findViewById(IT.loadIdByResource(res, "msdk_webview_close", "id", pkg)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });

        // The loading colour shows until the page is drawn, e.g. "010C0F".
        try {
            setBackgroundColor(Color.parseColor("#" + loadingBgColor));
        } catch (IllegalArgumentException e) {
            MSDKLog.e("bad loading background color: " + loadingBgColor);
        }

        ToolBarWebViewSetting.initX5WebViewSetting(mWebView, !x5Close, x5Upload, qqAppId, wxAppId, gameId);
        // Links open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new ToolBarChromeClient());
        mWebView.getView().setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                WebView.HitTestResult hit = mWebView.getHitTestResult();
                if (hit == null || (hit.getType() != WebView.HitTestResult.IMAGE_TYPE
                        && hit.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                ToolBarWebViewSetting.downloadUrlImage(mActivity, hit.getExtra());
                return true;
            }
        });
    }

    public void setToolBarListener(ToolBarListener listener) {
        mListener = listener;
    }

    public void setToolBarEnable(boolean enable) {
        mToolBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setWebViewBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    /**
     * Adds the view to the activity's content, with the layout params set on it; a view already
     * shown stays where it is.
     */
    public void showWithActivity(Activity activity) {
        if (getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
        }
    }

    /**
     * Shows the view in a transparent dialog over the activity, placed by params. With back, the
     * back key closes it.
     */
    public void showWithDialog(boolean back, boolean full, FrameLayout.LayoutParams params) {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, full ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                    : android.R.style.Theme_Translucent_NoTitleBar);
            FrameLayout root = new FrameLayout(mActivity);
            root.addView(this, params);
            mDialog.setContentView(root);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    close();
                }
            });
        }
        mDialog.setCancelable(back);
        mDialog.show();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void goForward() {
        mWebView.goForward();
    }

    /**
     * May be called from any thread: the change is made on the UI thread.
     */
    public void setVisibility(final boolean show) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mDialog != null) {
                    if (show) {
                        mDialog.show();
                    } else {
                        mDialog.hide();
                    }
                }
                setVisibility(show ? VISIBLE : GONE);
            }
        });
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    /**
     * Takes the view down and tells the listener; later calls do nothing.
     */
    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mWebView.destroy();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Hands the file picked for the page's file input to the page; a cancelled pick gives null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFileCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
    }

    private class ToolBarChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null) {
                mListener.onProgress(newProgress);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (mListener == null || !mListener.onJsPrompt(message)) {
                return false;
            }
            result.confirm("");
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
            }
            mFileCallback = filePathCallback;
            try {
                mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                MSDKLog.e("no file chooser: " + e.getMessage());
                mFileCallback = null;
                return false;
            }
            return true;
        }
    }
}
