/*
 * Hosts one web page in a fragment, building the whole page UI around a WebView. onCreateView
 * reads the startup params and inflates a layout chosen by nested-scroll support. onViewCreated
 * then runs initView, which takes a WebView from the pool service and attaches the factory-made
 * content, title bar, tab bar, loading, error and custom views into that layout's containers, and
 * then starts the load. Each part gets the same WebView and startup params, and the fragment acts
 * as their presenter. Monitor events mark opening and exit, and onDestroy detaches each part and
 * drops pending bar-fit runs.
 */
package com.tencent.weg.web.base.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.interceptor.WebBackPressInterceptor;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebUIFactoryService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.ui.IContent;
import com.tencent.weg.web.api.ui.ICustomView;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.ui.ITitleBar;
import com.tencent.weg.web.api.util.FloatViewManager;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.WebViewFragmentContainer;
import com.tencent.weg.web.base.monitor.PerformanceMonitor;
import com.tencent.weg.web.base.util.SafeAreaInsetsUtil;
import com.tencent.weg.web.base.util.immersionbar.BarProperties;
import com.tencent.weg.web.game.bridge.R;

import java.util.HashMap;
import java.util.List;

/**
 * 承载 Web 元素的 Fragment
 */
public class WebFragment extends Fragment implements IWebUIPresenter, Runnable {

    private static final String TAG = "WebFragment";

    /**
     * Set in onCreateView from the "startup_params" argument; initView, startLoad, close and
     * onDestroy all read it afterwards.
     */
    private AbsStartupParams mStartupParams;

    private BaseWEGWebView mWebView;
    private IContent mContent;
    private ITitleBar mTitleBar;
    private ITabBar mTabBar;
    private IErrorView mErrorView;
    private ILoadingView mLoadingView;
    /**
     * Factory-made list that may be null or empty; each entry is attached to web_custom_container
     * and detached in onDestroy.
     */
    private List<ICustomView> mCustomViews;

    /**
     * False unless page params set it in initView or a setter changes it after the view exists.
     */
    private boolean mIsTitleBarOverWebView    = false;
    private boolean mIsTabBarOverWebView      = false;

    /**
     * Runs on the main thread; onBarPropertiesChanged posts this fragment as a Runnable here, and
     * onDestroy removes it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long    mCreateTime;

    {
        // Taken in the instance initializer so "use_time" in the exit event covers the whole
        // fragment life, e.g. created at 1000 ms and destroyed at 6000 ms gives 5000.
        mCreateTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without params the page cannot be built, so the fragment closes itself and returns
            // no view.
            mStartupParams = arguments.getParcelable("startup_params");
            if (mStartupParams == null) {
                close();
                return null;
            }

            // Either layout must provide web_container, layout_title, layout_tabbar and
            // web_custom_container, which initView looks up by id.
            if (mStartupParams.isSupportNestedScroll()) {
                return inflater.inflate(R.layout.weg_web_fragment_nested_web_container, container, false);
            }
            return inflater.inflate(R.layout.weg_web_fragment_web_container, container, false);
        }

        WebLog.e(TAG, "web fragment start params is null");
        close();
        return null;
    }

    /**
     * Asks the host window for a translucent pixel format and hardware acceleration; a failure in
     * setFlags is only logged, so setup goes on.
     */
    private void tryToEnableAccelerate() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            try {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );
            } catch (Throwable e) {
                WebLog.e(TAG, "enable accelerate error", e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView sets mWebView, which startLoad and the float event below need.
        tryToEnableAccelerate();
        initView(view);

        startLoad();

        // Only floating pages report "add_web", carrying their position and size from the float
        // params.
        if (mStartupParams instanceof FloatStartupParams && mWebView != null) {
            HashMap<String, Object> params = MonitorUtil.buildCommonParams(mWebView);

            params.put("x", ((FloatStartupParams) mStartupParams).getX());
            params.put("y", ((FloatStartupParams) mStartupParams).getY());
            params.put("width", ((FloatStartupParams) mStartupParams).getWidth());
            params.put("height", ((FloatStartupParams) mStartupParams).getHeight());

            WebServiceManager.get(WebMonitorService.class).event(mWebView, "add_web", params);
        }
    }

    private void initView(View view) {
        long currentTime = System.currentTimeMillis();
        // Without arguments, both launch times default to now and memory to -1. With arguments, a
        // missing start time gives -1, a missing finish time gives now, and missing memory gives
        // the current used memory.
        long launchActivityStartTime = currentTime, launchActivityFinishTime = currentTime, launchActivityStartMemory = -1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            launchActivityStartTime = arguments.getLong("time_launch_activity_start", -1);
            launchActivityFinishTime = arguments.getLong("time_launch_activity_finish", currentTime);
            launchActivityStartMemory = arguments.getLong("memory_launch_activity_start", PerformanceMonitor.getUsedMemory());
        }

        mContent = WebServiceManager.get(WebUIFactoryService.class).createContent();

        // The pool may return null; then nothing is recorded or loaded, but the bars and views
        // below are still attached, with a null WebView.
        mWebView = WebServiceManager.get(WebViewPoolService.class)
                .offerWebView(view.getContext(), mStartupParams);
        if (mWebView != null) {
            mWebView.attach(this, mStartupParams);

            mContent.attach((ViewGroup) view.findViewById(R.id.web_container), mWebView, mStartupParams);

            PerformanceMonitor.recordTime(mWebView, "time_launch_activity_start", launchActivityStartTime);
            PerformanceMonitor.recordTime(mWebView, "time_launch_activity_finish", launchActivityFinishTime);
            PerformanceMonitor.recordMemory(mWebView, "memory_launch_activity_start", launchActivityStartMemory);

            HashMap<String, Object> params = MonitorUtil.buildCommonParams(mWebView);
            params.put("url", mStartupParams.getUrl());
            params.put("use_offline_res", mStartupParams.useOfflineResource());

            WebServiceManager.get(WebMonitorService.class).event(mWebView, "open_page", params);
        }

        if (mStartupParams instanceof PageStartupParams) {
            PageStartupParams startupParams = (PageStartupParams) mStartupParams;

            mTitleBar = WebServiceManager.get(WebUIFactoryService.class).createTitleBar();
            if (mTitleBar != null) {
                mTitleBar.attach((ViewGroup) view.findViewById(R.id.layout_title), mWebView, mStartupParams);

                // Bar style 1 hides both bars, 2 hides only the title bar and 3 hides only the tab
                // bar (see the tab bar check below); any other value keeps both.
                if (startupParams.getBarStyle() == 1 ||
                        startupParams.getBarStyle() == 2) {
                    mTitleBar.hide();
                }
            }

            mTabBar = WebServiceManager.get(WebUIFactoryService.class).createTabBar();
            if (mTabBar != null) {
                mTabBar.attach((ViewGroup) view.findViewById(R.id.layout_tabbar), mWebView, mStartupParams);

                if (startupParams.getBarStyle() == 1 ||
                        startupParams.getBarStyle() == 3) {
                    mTabBar.hide();
                }
            }

            // Only the flags are stored here; the layout rules of web_container are left as the
            // inflated layout defines them.
            mIsTitleBarOverWebView = startupParams.isTitleBarOverWebView();
            mIsTabBarOverWebView = startupParams.isTabBarOverWebView();
        }

        mLoadingView = WebServiceManager.get(WebUIFactoryService.class).createLoadingView();
        if (mLoadingView != null) {
            mLoadingView.attach((ViewGroup) view.findViewById(R.id.web_container), mWebView, mStartupParams);

            // The loading view stays visible only when the params ask for it.
            if (!mStartupParams.isShowLoading()) {
                mLoadingView.hide();
            }
        }

        mErrorView = WebServiceManager.get(WebUIFactoryService.class).createErrorView();
        if (mErrorView != null) {
            mErrorView.attach((ViewGroup) view.findViewById(R.id.web_container), mWebView, mStartupParams);

            // 默认不展示错误页面
            mErrorView.hide();
        }

        mCustomViews = WebServiceManager.get(WebUIFactoryService.class).createCustomView();
        // A null or empty list attaches nothing.
        if (mCustomViews != null && !mCustomViews.isEmpty()) {
            for (ICustomView customView : mCustomViews) {
                customView.attach((ViewGroup) view.findViewById(R.id.web_custom_container), mWebView, mStartupParams);
            }
        }
    }

    /**
     * Records memory under the launch-finish key just before loading, so the measurement includes
     * building the UI; no-op without a WebView.
     */
    private void startLoad() {
        if (mWebView != null) {
            String url = mStartupParams.getUrl();

            PerformanceMonitor.recordMemory(mWebView, "memory_launch_activity_finish", PerformanceMonitor.getUsedMemory());
            mWebView.loadUrl(url);
        }
    }

    /**
     * onPause and onResume are forwarded to the WebView when one was offered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Returns the host activity, which is null when the fragment is not attached.
     */
    @Override
    public Context getPageContext() {
        return getActivity();
    }

    /**
     * The title and tab bars exist only for page startup params, and only when the factory creates
     * them; otherwise these getters return null.
     */
    @Override
    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public IContent getContent() {
        return mContent;
    }

    @Override
    public ITabBar getTabBar() {
        return mTabBar;
    }

    @Override
    public IErrorView getErrorView() {
        return mErrorView;
    }

    @Override
    public ILoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * goBack, goForward, reload and stopLoad each do nothing when no WebView was offered.
     */
    @Override
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void stopLoad() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    /**
     * 设置标题栏浮在 WebView 上面
     * @param overWebView 为 {@code true} 时，标题栏浮在 WebView 上面，反之，浮在 WebView 下面
     */
    @Override
    public void setTitleBarOverWebView(boolean overWebView) {
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }

        View webContainer = fragmentView.findViewById(R.id.web_container);
        if (webContainer == null) {
            return;
        }

        // The cast requires web_container to sit in a RelativeLayout. Dropping BELOW lets the
        // container reach the top, under the title bar, while adding it starts the container below
        // layout_title.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.BELOW);

        if (overWebView) {
            layoutParams.removeRule(RelativeLayout.BELOW);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title);
        }

        webContainer.setLayoutParams(layoutParams);

        // The flag changes only after the layout change; the early returns leave it as it was.
        mIsTitleBarOverWebView = overWebView;
    }

    /**
     * 设置工具栏浮在 WebView 上面
     * @param overWebView 为 {@code true} 时，工具栏浮在 WebView 上面，反之，浮在 WebView 下面
     */
    @Override
    public void setTabBarOverWebView(boolean overWebView) {
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }

        View webContainer = fragmentView.findViewById(R.id.web_container);
        if (webContainer == null) {
            return;
        }

        // Removing ABOVE lets the container reach the bottom, under the tab bar; adding it ends
        // the container above layout_tabbar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();

        if (overWebView) {
            layoutParams.removeRule(RelativeLayout.ABOVE);
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_tabbar);
        }

        webContainer.setLayoutParams(layoutParams);

        mIsTabBarOverWebView = overWebView;
    }

    @Override
    public boolean isTitleBarOverWebView() {
        return mIsTitleBarOverWebView;
    }

    @Override
    public boolean isTabBarOverWebView() {
        return mIsTabBarOverWebView;
    }

    @Override
    public int[] getSafeAreaInsets() {
        // Page params delegate to SafeAreaInsetsUtil; any other params report four zero insets.
        if (mStartupParams instanceof PageStartupParams) {
            return SafeAreaInsetsUtil.getSafeAreaInsets(this, (PageStartupParams) mStartupParams);
        }

        return new int[] { 0, 0, 0, 0 };
    }

    public void onBarPropertiesChanged(BarProperties properties) {
        // Ignores changes while the fragment is not added, not visible or detached, since run
        // needs a live view.
        if (!isAdded() || !isVisible() || isDetached()) {
            return;
        }

        // Each call queues another run 200 ms later; onDestroy removes any still pending.
        mHandler.postDelayed(this, 200L);
    }

    @Override
    public void close() {

        try {
            Activity activity = getActivity();
            // A full page closes by finishing its activity. Otherwise the page is taken as
            // floating: it removes itself from the container whose id is the params id, then
            // removes that container view. Any exception is logged instead of thrown.
            if (activity instanceof WebPageActivity) {
                activity.finish();
            } else {
                WebViewFragmentContainer container = (WebViewFragmentContainer) activity.findViewById(mStartupParams.getId());
                if (container != null) {

                    activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    FloatViewManager.removeView(activity, container);
                }
            }
        } catch (Exception e) {
            WebLog.e(TAG, "close web failed", e);
        }

    }

    @Override
    public void onDestroy() {
        // The exit event carries the URL, the launch params as JSON, whether this was a page and
        // the time since creation.
        if (mWebView != null) {
            HashMap<String, Object> params = MonitorUtil.buildCommonParams(mWebView);

            params.put("url", mStartupParams.getUrl());
            params.put("launch_params", StartupParamDocUtil.startupParamsToJson(mStartupParams.getStartupParamsInfo()).toString());
            params.put("is_page", mStartupParams instanceof PageStartupParams);
            params.put("use_time", System.currentTimeMillis() - mCreateTime);

            WebServiceManager.get(WebMonitorService.class).event(mWebView, "exit_page", params);
        }

        if (mContent != null) {
            mContent.detach();
        }

        if (mTitleBar != null) {
            mTitleBar.detach();
        }

        if (mTabBar != null) {
            mTabBar.detach();
        }

        if (mErrorView != null) {
            mErrorView.detach();
        }

        if (mLoadingView != null) {
            mLoadingView.detach();
        }

        if (mCustomViews != null) {
            for (ICustomView customView : mCustomViews) {
                customView.detach();
            }
        }

        // Removes queued bar-fit runs so none fires after destruction.
        mHandler.removeCallbacks(this);

        super.onDestroy();
    }

    /**
     * Returns false without a WebView. Otherwise the back-press interceptors are resolved through
     * the boolean resolver; WebPageActivity treats true as "go back in the WebView".
     */
    public boolean onBackspacePressed() {
        if (mWebView == null) {
            return false;
        }

        return WebInterceptorManager.getWithInterceptor(WebBackPressInterceptor.class, DefaultInterceptorResolver.boolResolver).onBackspacePressed(mWebView);
    }

    @Override
    public void run() {
        // A run can arrive after the view is gone; then there is nothing to fit.
        if (getView() == null) {
            return;
        }

        if (mTitleBar != null) {
            mTitleBar.fitStatusBar();
        }
        if (mTabBar != null) {
            mTabBar.fitSystemNavigationBar();
        }
    }

}
