/*
 * Routes web page and web view operations either to a local delegate or, when a multi-process
 * delegate was created, to that one as well. init creates the process delegate only in the main
 * process with multi-process enabled, and every later method checks that field for null to pick a
 * path. Page launches are posted to the UI thread. They start an activity carrying the startup
 * params plus launch time and memory readings, while float params are hosted as a fragment in a
 * floating container instead. Load, reload, events, JavaScript and the debug, log, language and
 * data calls go to the process delegate first and then to the local one, while close and
 * pre-create go to only one of them.
 */
package com.tencent.weg.web.base.service;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.weg.web.api.IJSCallback;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.ViewStartupParams;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.FloatViewManager;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.WebViewFragmentContainer;
import com.tencent.weg.web.base.monitor.PerformanceMonitor;
import com.tencent.weg.web.base.process.WebProcessActionDelegate;
import com.tencent.weg.web.base.process.WebViewActionDelegate;
import com.tencent.weg.web.base.ui.WebFragment;
import com.tencent.weg.web.base.ui.WebPageActivity;
import com.tencent.weg.web.base.ui.WebPageMultiProcessActivity;

import java.util.Map;

public class DefaultWebActionService implements WebActionService {
    private static final String TAG = "WebLauncherService";

    /**
     * Non-null only after init ran in the main process with multi-process enabled. Its presence is
     * what selects the cross-process path in the methods below, so calls made before init behave
     * as single-process.
     */
    private WebProcessActionDelegate mWebProcessActionDelegate;
    /**
     * Handles web views living in this process; it is created eagerly, so it exists even if init
     * is never called.
     */
    private final WebViewActionDelegate mWebViewActionDelegate = new WebViewActionDelegate();

    @Override
    public void init(InitParams initParams) {
        // Both conditions must hold, so a secondary process never gets a process delegate and all
        // its calls fall through to the local delegate.
        if (AppUtil.isInMainProcess() && initParams.isUseMultiProcess()) {
            mWebProcessActionDelegate = new WebProcessActionDelegate();
            mWebProcessActionDelegate.init(initParams);
        }
    }

    @Override
    public void release() {
        // The process delegate exists only after a multi-process init, hence the null check; the
        // local delegate is released in every case.
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.release();
        }

        mWebViewActionDelegate.release();
    }

    @Override
    public BaseWEGWebView findWebView(int id) {
        // Searches only the local delegate, so views held by the other process are not found here;
        // isDebugEntryVisible relies on this to decide when to ask the other process.
        return mWebViewActionDelegate.findWebView(id);
    }

    /*
    以下是外部可调用的 WebService 的方法
    */
    @Override
    public void setWebBackgroundColor(int hashCode, String backgroundColor) {
        mWebViewActionDelegate.setWebBackgroundColor(hashCode, backgroundColor);
    }

    @Override
    public void setWebBackgroundAlpha(int hashCode, float backgroundAlpha) {
        mWebViewActionDelegate.setWebBackgroundAlpha(hashCode, backgroundAlpha);
    }

    @Override
    public int open(Activity activity, AbsStartupParams startupParams) {
        // The launch runs on the UI thread, so the id may be returned before the page or float
        // view exists, and an unsupported params type only logs an error.
        UIUtil.runOnUiThread(() -> {
            if (startupParams instanceof PageStartupParams) {
                if (mWebProcessActionDelegate != null) {
                    openMultiProcessPage(activity, (PageStartupParams) startupParams);
                } else {
                    openPage(activity, (PageStartupParams) startupParams);
                }
            } else if (startupParams instanceof FloatStartupParams) {
                addWeb(activity, (FloatStartupParams) startupParams);
            } else {
                WebLog.e(TAG, "invalid start params type");
            }
        });
        // Callers address the view later by this id; for float params it is also the id given to
        // the container view in addWeb.
        return startupParams.getId();
    }

    /**
     * Hosts a floating page. It builds the fragment through the registered WebActionService, gives
     * it a container whose view id is the params id, and commits the fragment into that id. It
     * then attaches the container to the float window at the requested size and position.
     */
    private void addWeb(Activity activity, FloatStartupParams startupParams) {
        Bundle bundle = new Bundle();
        // Launch time and used memory go under the same keys the page path puts in its intent
        // extras, so load time can be measured either way.
        bundle.putLong("time_launch_activity_start", System.currentTimeMillis());
        bundle.putLong("memory_launch_activity_start", PerformanceMonitor.getUsedMemory());
        WebFragment fragment = (WebFragment) WebServiceManager.get(WebActionService.class).createFragment(startupParams, bundle);
        // A null fragment aborts before any container is created or added to the window.
        if (fragment == null) {
            WebLog.e(TAG, "WebFragment is null");
            return;
        }
        WebViewFragmentContainer container = new WebViewFragmentContainer(activity);
        // This id must match the one used in the fragment add below, otherwise the transaction has
        // no view to place the fragment in.
        container.setId(startupParams.getId());

        // 添加到 FragmentManger
        activity.getFragmentManager()
                .beginTransaction()
                .add(container.getId(), fragment)
                .commitAllowingStateLoss();

        // 添加到悬浮窗
        FloatViewManager.addView(activity, container, startupParams.getWidth(), startupParams.getHeight(), startupParams.getX(), startupParams.getY());
    }

    /**
     * Single-process launch: the web view pool pre-creates a view from the same params before the
     * activity starts, so the page can pick it up instead of building one.
     */
    private void openPage(Activity activity, PageStartupParams startupParams) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the page activity in the
        // task to the front instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("startup_params", startupParams);
        // Passes the orientation the calling activity requested, so the launched page can read it.
        intent.putExtra("launch_activity_screen_orientation", activity.getRequestedOrientation());

        // 预创建 WebView
        WebServiceManager.get(WebViewPoolService.class).preCreate(startupParams);

        // 埋点，用于计算加载完成时间
        intent.putExtra("time_launch_activity_start", System.currentTimeMillis());
        intent.putExtra("memory_launch_activity_start", PerformanceMonitor.getUsedMemory());

        activity.startActivity(intent);
    }

    /**
     * Same extras as openPage, but it targets the multi-process activity and has the process
     * delegate pre-create the view rather than the local pool.
     */
    private void openMultiProcessPage(Activity activity, PageStartupParams startupParams) {
        Intent intent = new Intent(activity, WebPageMultiProcessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("startup_params", startupParams);
        intent.putExtra("launch_activity_screen_orientation", activity.getRequestedOrientation());
        // 埋点，用于计算加载完成时间
        intent.putExtra("time_launch_activity_start", System.currentTimeMillis());
        intent.putExtra("memory_launch_activity_start", PerformanceMonitor.getUsedMemory());

        // 预创建 WebView
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.preCreate(startupParams);
        }

        activity.startActivity(intent);
    }

    @Override
    public void closePage(int id) {
        // A page lives in one process, so close goes to exactly one delegate, chosen by whether a
        // multi-process init happened.
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.closePage(id);
        } else {
            mWebViewActionDelegate.closePage(id);
        }
    }

    @Override
    public Fragment createFragment(AbsStartupParams startupParams, Bundle bundle) {
        // Always built locally, even in multi-process mode; addWeb reaches this through the
        // service manager.
        return mWebViewActionDelegate.createFragment(startupParams, bundle);
    }

    @Override
    public BaseWEGWebView createWebView(Context context, ViewStartupParams startupParams) {
        return mWebViewActionDelegate.createWebView(context, startupParams);
    }

    /**
     * show, hide, remove, resize, move, background colour and alpha, and position queries act only
     * on local views, even in multi-process mode.
     */
    @Override
    public void show(int hashCode) {
        mWebViewActionDelegate.show(hashCode);
    }

    @Override
    public void hide(int hashCode) {
        mWebViewActionDelegate.hide(hashCode);
    }

    @Override
    public void remove(int hashCode) {
        mWebViewActionDelegate.remove(hashCode);
    }

    @Override
    public void reload(int hashCode) {
        // The target may live in either process, so both delegates are told. The local delegate is
        // called even when the process delegate exists, and load URL, debug toggles, events and
        // JavaScript follow the same pattern.
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.reload(hashCode);
        }
        mWebViewActionDelegate.reload(hashCode);
    }

    @Override
    public void resize(int hashCode, int targetWidth, int targetHeight) {
        mWebViewActionDelegate.resize(hashCode, targetWidth, targetHeight);
    }

    @Override
    public void move(int hashCode, int targetLeft, int targetTop) {
        mWebViewActionDelegate.move(hashCode, targetLeft, targetTop);
    }

    @Override
    public void loadUrl(int hashCode, String url) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.loadUrl(hashCode, url);
        }
        mWebViewActionDelegate.loadUrl(hashCode, url);
    }

    @Override
    public void toggleDebugEntryVisible(int hashCode, boolean isVisible) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.toggleDebugEntryVisible(hashCode, isVisible);
        }
        mWebViewActionDelegate.toggleDebugEntryVisible(hashCode, isVisible);
    }

    @Override
    public void prepareWebView(int hashCode, String url) {
        // Unlike preCreate, the local pool is prepared in both modes, after the process delegate
        // has been told.
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.prepareWebView(hashCode, url);
        }
        // 预载 WebView
        WebServiceManager.get(WebViewPoolService.class)
                .prepare(hashCode, url);
    }

    @Override
    public void preCreate(PageStartupParams startupParams) {
        // Only one side pre-creates, matching the process that open would launch the page in.
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.preCreate(startupParams);
        } else {
            mWebViewActionDelegate.preCreate(startupParams);
        }
    }

    @Override
    public void clearPreparedWebView() {
        // The local pool is reset first; the other process is asked to clear only in multi-process
        // mode.
        WebServiceManager.get(WebViewPoolService.class).reset();
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.clearPreparedWebView();
        }
    }

    @Override
    public void sendEventToAllWebView(String event, String data) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.sendEventToAllWebView(event, data);
        }
        mWebViewActionDelegate.sendEventToAllWebView(event, data);
    }

    @Override
    public void sendEventToTargetWebView(int hashCode, String event, String data) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.sendEventToTargetWebView(hashCode, event, data);
        }
        mWebViewActionDelegate.sendEventToTargetWebView(hashCode, event, data);
    }

    @Override
    public void executeJavaScript(int hashCode, String jsCode, IJSCallback callback) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.executeJavaScript(hashCode, jsCode, callback);
        }
        mWebViewActionDelegate.executeJavaScript(hashCode, jsCode, callback);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean isEnable) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.setWebContentsDebuggingEnabled(isEnable);
        }
        mWebViewActionDelegate.setWebContentsDebuggingEnabled(isEnable);
    }

    @Override
    public boolean isDebugEntryVisible(int hashCode) {
        // A local view wins. The other process is asked only when no local view has this id, and
        // the result is false when neither applies.
        BaseWEGWebView webView = findWebView(hashCode);
        if (webView != null) {
            return webView.isDebugEntryVisible();
        }
        if (mWebProcessActionDelegate != null) {
            return mWebProcessActionDelegate.isDebugEntryVisible(hashCode);
        }
        return false;
    }

    @Override
    public Bitmap getScreenshot(int hashCode) {
        // Same local-first fallback as isDebugEntryVisible; null means neither delegate supplied a
        // bitmap.
        Bitmap bitmap = mWebViewActionDelegate.getScreenshot(hashCode);
        if (bitmap != null) {
            return bitmap;
        }
        if (mWebProcessActionDelegate != null) {
            return mWebProcessActionDelegate.getScreenshot(hashCode);
        }
        return null;
    }

    @Override
    public int[] getWebPositionAndSize(int hashCode) {
        // Local only; the array comes unchanged from the delegate.
        return mWebViewActionDelegate.getWebPositionAndSize(hashCode);
    }

    @Override
    public void enableInnerLog(boolean isEnabled) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.enableInnerLog(isEnabled);
        }
        mWebViewActionDelegate.enableInnerLog(isEnabled);
    }

    @Override
    public void setMultiLanguageConfig(Map config) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.setMultiLanguageConfig(config);
        }
        mWebViewActionDelegate.setMultiLanguageConfig(config);
    }

    @Override
    public void injectData(String data) {
        if (mWebProcessActionDelegate != null) {
            mWebProcessActionDelegate.injectData(data);
        }
        mWebViewActionDelegate.injectData(data);
    }
}
