/*
 * Keeps a shared, static pool of WebViews so that pages can reuse preloaded instances instead of
 * building new ones. prepare fills the pool once, either at once or when the main thread is first
 * idle. preCreate and offerWebView get a WebView by startup id or from the pool through
 * findUsableWebView, and fall back to a fresh one from WebViewFactory. Views that have been handed
 * out are tracked in mWebViewCache until recycle returns a pooled view to an idle state or
 * destroys any other view. reset clears all of this state so that prepare can run again.
 */
package com.tencent.weg.web.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.monitor.PerformanceMonitor;
import com.tencent.weg.web.base.ui.WebPageActivity;
import com.tencent.weg.web.base.util.LestArrayList;
import com.tencent.weg.web.base.webview.WebViewFactory;
import com.tencent.weg.web.base.webview.impl.WEGWebView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultWebViewPoolService implements WebViewPoolService {
    private static final String TAG = "WebViewPool";
    private static LestArrayList<BaseWEGWebView> mWebViewPool = new LestArrayList<>(2);
    /**
     * Holds the WebViews currently handed out by offerWebView. Because the set is copy-on-write,
     * release can iterate over it while entries are being removed.
     */
    private static final Set<BaseWEGWebView> mWebViewCache = new CopyOnWriteArraySet<>();

    /**
     * Holds the views built by preCreate, keyed by startup params id. offerWebView removes an
     * entry when it claims that id.
     */
    private static final Map<Integer, BaseWEGWebView> mPreCreateWebViewMap = new ConcurrentHashMap<>();
    private static final AtomicBoolean mIsPrepared = new AtomicBoolean(false);
    private static final AtomicBoolean mIsPreparing = new AtomicBoolean(false);

    @Override
    public void prepare(final int preloadCount, String url) {
        // The atomic check-and-mark means repeated calls return here until reset clears the flag.
        if (mIsPrepared.getAndSet(true)) {
            return;
        }
        try {
            mIsPreparing.getAndSet(true);
            WebLog.i(TAG, "容器开始预热");
            mWebViewPool = new LestArrayList<>(preloadCount);
            // Returning here leaves mIsPreparing true, so findUsableWebView builds new WebViews
            // until reset runs.
            if (!WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_preload", true)) {
                return;
            }
            Runnable migrateWebViewTask = () -> {
                for (int i = 0; i < preloadCount; i++) {
                    BaseWEGWebView webView = WebViewFactory.createWebView(new FloatStartupParams.Builder().setUrl(url).build());
                    // A null or empty url falls back to about:blank, so every pooled view has
                    // started a load before it is handed out.
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl("about:blank");
                    }
                    mWebViewPool.add(webView);
                }
                WebLog.i(TAG, "容器预热完成，预热数量：" + preloadCount + " 预热url：" + url);
            };
            // Looper.getQueue exists only from API 23, so older devices fill the pool immediately
            // on the calling thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    WebLog.i(TAG, "使用IdleHandler预热容器");
                    migrateWebViewTask.run();
                    // Returning false removes the idle handler after its first run, so the pool is
                    // filled only once.
                    return false;
                });
            } else {
                migrateWebViewTask.run();
            }
            // On API 23 and above, this flag is cleared as soon as the task is queued, which can
            // happen before the idle handler has filled the pool.
            mIsPreparing.getAndSet(false);
        } catch (Throwable e) {
            WebLog.e(TAG, "init web view pool failed", e);
        }
    }

    /**
     * beginTime is taken before findUsableWebView, so the recorded creation time covers pool
     * lookup or construction. offerWebView skips recording these times for a pre-created view.
     */
    @Override
    public void preCreate(AbsStartupParams startupParams) {
        if (!WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_pre_create", true)) {
            return;
        }
        WebLog.i(TAG, "preCreate WebView startupParams：\n" + StartupParamDocUtil.startupParamsToJson(startupParams.getStartupParamsInfo()));
        long beginTime = System.currentTimeMillis();

        BaseWEGWebView webView = findUsableWebView(startupParams);
        PerformanceMonitor.recordTime(webView, "time_create_web_view_start", beginTime);
        PerformanceMonitor.recordTime(webView, "time_create_web_view_finish");

        webView.getValueStore().put("is_pre_create_web_view", true);
        mPreCreateWebViewMap.put(startupParams.getId(), webView);
    }


    /**
     * Returns a WebView bound to context, or null if any step throws. When preload is enabled both
     * globally and by the params, the pre-created view for this id is tried first and then the
     * pool, and the chosen view is blanked and resumed.
     */
    @Override
    public BaseWEGWebView offerWebView(Context context, AbsStartupParams startupParams) {
        try {
            long beginTime = System.currentTimeMillis();
            WebLog.i(TAG, "offerWebView WebView startupParams：\n" + StartupParamDocUtil.startupParamsToJson(startupParams.getStartupParamsInfo()));
            boolean isPreCreateWebView = false;
            BaseWEGWebView webView;
            if (WebServiceManager.get(WebStorageService.class).getBooleanOrDefault("global_use_preload", true) && startupParams.usePreloadWebView()) {
                webView = mPreCreateWebViewMap.remove(startupParams.getId());
                isPreCreateWebView = webView != null;
                WebLog.i(TAG, "是否使用预创建的WebView：" + (webView != null));
                if (webView == null) {
                    webView = findUsableWebView(startupParams);
                }
                resetWebView(webView);
                webView.onResume();
            } else {
                webView = WebViewFactory.createWebView(context, startupParams);
            }
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            webView.getValueStore().put("is_first_page", true);
            webView.getValueStore().put("performance_ready", false);
            mWebViewCache.add(webView);

            if (!isPreCreateWebView) {
                PerformanceMonitor.recordTime(webView, "time_create_web_view_start", beginTime);
                PerformanceMonitor.recordTime(webView, "time_create_web_view_finish");
            }

            return webView;
        } catch (Throwable throwable) {
            WebLog.e(TAG, "offer web view pool failed", throwable);
        }
        return null;
    }

    /**
     * Pooled views that are still handed out are skipped so that a showing page is not destroyed.
     * Pre-created views are all destroyed because none of them was ever handed out.
     */
    @Override
    public void reset() {
        for (BaseWEGWebView webView : mWebViewPool.toSet()) {
            if (!mWebViewCache.contains(webView)) {
                webView.destroy();
            }
        }
        for (BaseWEGWebView webView : mPreCreateWebViewMap.values()) {
            webView.destroy();
        }
        mPreCreateWebViewMap.clear();
        mWebViewCache.clear();
        mWebViewPool.clear();
        mIsPrepared.set(false);
        mIsPreparing.set(false);
    }

    /**
     * A pool member goes back to an idle state: global context, full size with no margins, a blank
     * page, an empty value store, alpha restored from the 0 set by findUsableWebView, and paused.
     * Any other view is destroyed instead, and in both cases the view leaves the attached set.
     */
    @Override
    public void recycle(BaseWEGWebView webView) {
        if (mWebViewPool.contains(webView)) {
            // 将空闲的WebView Context修改为全局Context
            ((MutableContextWrapper) webView.getContext()).setBaseContext(UIUtil.getGlobalContext());
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            resetWebView(webView);
            webView.getValueStore().clear();
            webView.getView().setAlpha(1.0f);
            webView.onPause();

            WebEventManager.get(WebViewLifecycleEvent.class).onRecycle(webView);
        } else {
            webView.destroy();
        }

        mWebViewCache.remove(webView);
    }

    /**
     * Stops loading and clears background, history and form data, then loads about:blank so that
     * no earlier page stays visible.
     */
    private static void resetWebView(BaseWEGWebView webView) {
        webView.setBackground(null);
        webView.stopLoading();
        webView.clearHistory();
        webView.clearFormData();

        webView.loadUrl("about:blank");
    }

    /**
     * Calls take() up to the pool's current size and uses the first view that has no parent,
     * meaning it is not already in a layout. If no view qualifies, or mIsPreparing is set, a new
     * view is built on the global context. The boolean passed to onCreate tells listeners which of
     * these paths was taken.
     */
    private static BaseWEGWebView findUsableWebView(AbsStartupParams startupParams) {
        if (!mIsPreparing.get()) {
            for (int index = 0; index < mWebViewPool.size(); index++) {
                BaseWEGWebView webView = mWebViewPool.take();
                if (webView.getParent() == null) {
                    ((MutableContextWrapper) webView.getView().getContext()).setBaseContext(UIUtil.getGlobalContext());
                    webView.updateStartParams(startupParams);
                    webView.getValueStore().put("is_preload_web_view", true);
                    webView.getView().setAlpha(0.0f);
                    WebEventManager.get(WebViewLifecycleEvent.class).onCreate(webView, startupParams, true);
                    return webView;
                }
            }
        }
        // 池子里没有可用的WebView，需要单独创建一个新的
        WEGWebView webView = WebViewFactory.createWebView(UIUtil.getGlobalContext(), startupParams);
        WebEventManager.get(WebViewLifecycleEvent.class).onCreate(webView, startupParams, false);
        return webView;
    }

    /**
     * For each attached view, its hosting WebPageActivity is finished, a view that is not in a
     * window is detached, and any other view has its startup id removed from WebActionService.
     * reset then clears all state.
     */
    @Override
    public void release() {
        for (BaseWEGWebView webView : getAllAttachedWebView()) {
            Activity activity = UIUtil.getActivityFromView(webView);
            if (activity instanceof WebPageActivity) {
                activity.finish();
                continue;
            }
            if (!webView.isAttachedToWindow()) {
                webView.detach();
                continue;
            }

            WebServiceManager.get(WebActionService.class).remove(webView.getStartParams().getId());
        }
        reset();
    }

    /**
     * Performs a linear search by startup id over attached views only, so a pooled view that has
     * not been handed out yields null.
     */
    @Override
    public BaseWEGWebView getWebView(int id) {
        for (BaseWEGWebView webView : getAllAttachedWebView()) {
            if (webView.getStartParams().getId() == id) {
                return webView;
            }
        }
        return null;
    }

    @Override
    public Set<BaseWEGWebView> getAllAttachedWebView() {
        return mWebViewCache;
    }

    @Override
    public Set<BaseWEGWebView> getAllPoolWebView() {
        return mWebViewPool.toSet();
    }
}
