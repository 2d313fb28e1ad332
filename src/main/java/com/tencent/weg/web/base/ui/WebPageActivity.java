/*
 * Activity that hosts one WebFragment for PageStartupParams read from the intent's
 * "startup_params" extra. onCreate checks the params and lets the pre-handle interceptor adjust
 * them. It then applies the enter animation, orientation, layout, system bars and fragment in that
 * order, placing the fragment in a WebViewFragmentContainer whose id is the params id. Lifecycle
 * callbacks go to WebPageLifecycleEvent keyed by that id. The global close event finishes only the
 * matching page, and finish plays the exit animation.
 */
package com.tencent.weg.web.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebPageCloseInvokeEvent;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.interceptor.WebStartupParamPreHandleWebInterceptor;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.WebViewFragmentContainer;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;
import com.tencent.weg.web.game.bridge.R;

/**
 * 承载 Web Page Fragment 的容器
 */
public class WebPageActivity extends Activity implements WebPageCloseInvokeEvent {

    private static final String TAG = "WebPageActivity";

    /**
     * Set at the end of initFragment; stays null if fragment creation fails, and then event
     * registration and the open notification are skipped.
     */
    private WebFragment mWebFragment;
    private PageStartupParams mStartupParams;
    /**
     * Passed to the fragment as the launch-finish time.
     */
    private long mCreateTime = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();

        AbsStartupParams startupParams = getIntent().getParcelableExtra("startup_params");
        // Android requires super.onCreate even on this early exit, so it is called before
        // finishing; mStartupParams then stays null.
        if (!(startupParams instanceof PageStartupParams)) {
            WebLog.e(TAG, "start params must be PageStartupParams! input is " + startupParams);

            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        mStartupParams = (PageStartupParams) startupParams;

        // Runs before any param is read, so the animation, orientation and bar setup below see the
        // adjusted values.
        WebInterceptorManager.get(WebStartupParamPreHandleWebInterceptor.class).preHandle(startupParams);

        // The enter animation is set before super.onCreate.
        setupPageEnterAnimation();
        super.onCreate(savedInstanceState);

        initOrientation();
        setContentView(R.layout.weg_web_activity_web_page);
        initBar();
        initFragment();
        // initFragment has already called finish here, so the page is not registered or announced.
        if (mWebFragment == null) {
            return;
        }
        initEvent();

        WebEventManager.get(WebPageLifecycleEvent.class).onOpen(mStartupParams.getId(), this);
    }

    private void initEvent() {
        // Registers this activity as a global close handler; closePage ignores ids other than its
        // own.
        WebEventManager.registerGlobalEvent(WebPageCloseInvokeEvent.class, this);
    }

    private void initBar() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        ImmersionBar bar = ImmersionBar.with(this);

        initStatusBar(bar);
        initNavigationBar(bar);

        // Bar style 1 means full screen; hiding both bars also goes full screen. E.g. style 0 with
        // status and navigation bars hidden sets full screen, but style 0 with only the status bar
        // shown does not.
        boolean isFullScreen = mStartupParams.getBarStyle() == 1;
        if (isFullScreen || (!mStartupParams.isShowStatusBar() && !mStartupParams.isShowNavigationBar())) {
            bar.fullScreen(true);
        }

        // Forwards bar changes to the fragment, which refits its bars after a delay.
        bar.setOnBarListener(barProperties -> {
            if (mWebFragment != null) {
                mWebFragment.onBarPropertiesChanged(barProperties);
            }
        });
        bar.init();

        // Applied 50 ms later on the UI thread. Each bar is shown only when the page is not full
        // screen and the params ask for that bar.
        UIUtil.runDelayOnUiThread(() -> {
            ImmersionBar.setStatusBarVisibility(getWindow(), !isFullScreen && mStartupParams.isShowStatusBar());
            ImmersionBar.setNavBarVisibility(getWindow(), !isFullScreen && mStartupParams.isShowNavigationBar());
        }, 50L);


        // Transient bar behavior is enabled only for a bar that is shown, not full screen, and set
        // to fit the window.
        boolean supportTransientStatusBar =
                !isFullScreen &&
                        mStartupParams.isShowStatusBar() &&
                        mStartupParams.isStatusBarFitWindow();
        boolean supportTransientNavigationBar =
                !isFullScreen &&
                        mStartupParams.isShowNavigationBar() &&
                        mStartupParams.isNavigationBarFitWindow();

        ImmersionBar.setSystemBarsBehavior(this, supportTransientStatusBar, supportTransientNavigationBar);
    }

    private void initStatusBar(ImmersionBar bar) {
        // Dark font and transparency apply only when the status bar is shown.
        if (mStartupParams.isShowStatusBar()) {
            bar.statusBarDarkFont(mStartupParams.isDarkStatusBarFont());

            if (mStartupParams.isTransparentStatusBar()) {
                bar.transparentStatusBar();
            }
        }
    }

    private void initNavigationBar(ImmersionBar bar) {
        // Transparency applies only to a shown navigation bar.
        if (mStartupParams.isShowNavigationBar() && mStartupParams.isTransparentNavigationBar()) {
            bar.transparentNavigationBar();
        }
    }

    private void initOrientation() {
        // Values 1 to 5 map to fixed orientations. Any other value falls back to the launcher's
        // orientation from the intent, or unspecified; e.g. 0 with no extra gives unspecified.
        if (mStartupParams.getScreenOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else if (mStartupParams.getScreenOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mStartupParams.getScreenOrientation() == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (mStartupParams.getScreenOrientation() == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mStartupParams.getScreenOrientation() == 5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(getIntent().getIntExtra("launch_activity_screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


        WebEventManager.get(WebPageLifecycleEvent.class).onPause(mStartupParams.getId(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        WebEventManager.get(WebPageLifecycleEvent.class).onResume(mStartupParams.getId(), this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because onDestroy also runs after the early finish in onCreate, when no params
        // were stored.
        if (mStartupParams != null) {
            WebEventManager.get(WebPageLifecycleEvent.class).onDestroy(mStartupParams.getId(), this);
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WebEventManager.get(WebPageLifecycleEvent.class).onScreenOrientationChanged(mStartupParams.getId(), this, newConfig.orientation);
    }

    private void setupPageEnterAnimation() {
        // A non-zero custom animation wins. Otherwise 0 to 3 pick left, top, right or bottom, and
        // other values pick no animation; e.g. custom 0 with page animation 3 slides in from the
        // bottom. The outgoing screen never animates.
        int customEnterAnimation = mStartupParams.getCustomEnterAnimation();

        if (customEnterAnimation == 0) {
            switch (mStartupParams.getPageEnterAnimation()) {
                case 0:
                    customEnterAnimation = R.anim.weg_web_left_in;
                    break;
                case 1:
                    customEnterAnimation = R.anim.weg_web_top_in;
                    break;
                case 2:
                    customEnterAnimation = R.anim.weg_web_right_in;
                    break;
                case 3:
                    customEnterAnimation = R.anim.weg_web_bottom_in;
                    break;

                // 该枚举不为动画枚举类型时
                default:
                    customEnterAnimation = R.anim.weg_web_no_anim;
            }
        }

        overridePendingTransition(customEnterAnimation, R.anim.weg_web_no_anim);
    }

    private void setupPageExitAnimation() {
        // Mirrors the enter mapping with the out animations; here the incoming screen does not
        // animate.
        int customExitAnimation = mStartupParams.getCustomExitAnimation();

        if (customExitAnimation == 0) {
            switch (mStartupParams.getPageExitAnimation()) {
                case 0:
                    customExitAnimation = R.anim.weg_web_left_out;
                    break;
                case 1:
                    customExitAnimation = R.anim.weg_web_top_out;
                    break;
                case 2:
                    customExitAnimation = R.anim.weg_web_right_out;
                    break;
                case 3:
                    customExitAnimation = R.anim.weg_web_bottom_out;
                    break;

                // 该枚举不为动画枚举类型时
                default:
                    customExitAnimation = R.anim.weg_web_no_anim;
            }
        }

        overridePendingTransition(R.anim.weg_web_no_anim, customExitAnimation);
    }

    private void initFragment() {
        // The launch start time and memory come from the intent, or -1 when absent; the finish
        // time is this activity's creation time.
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putLong("time_launch_activity_start", getIntent().getLongExtra("time_launch_activity_start", -1));
        fragmentArguments.putLong("time_launch_activity_finish", mCreateTime);
        fragmentArguments.putLong("memory_launch_activity_start", getIntent().getLongExtra("memory_launch_activity_start", -1));

        // The action service must return a WebFragment here, or the cast fails.
        WebFragment webFragment = (WebFragment) WebServiceManager.get(WebActionService.class).createFragment(mStartupParams, fragmentArguments);
        if (webFragment == null) {
            WebLog.e(TAG, "WebFragment is null");

            finish();
            return;
        }

        WebViewFragmentContainer container = new WebViewFragmentContainer(this);
        // The container id is the params id, so the fragment is added into it; the container joins
        // the layout before the commit runs, because commits are asynchronous.
        container.setId(mStartupParams.getId());

        getFragmentManager().beginTransaction().add(container.getId(), webFragment).commitAllowingStateLoss();
        ((FrameLayout) findViewById(R.id.container)).addView(container);

        mWebFragment = webFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        WebEventManager.get(WebPageLifecycleEvent.class).onActivityResult(mStartupParams.getId(), this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebFragment == null) {
            super.onBackPressed();
            return;
        }

        // True sends the WebView back one page; false falls back to the default back handling.
        if (mWebFragment.onBackspacePressed()) {
            mWebFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The exit animation is set after super.finish and skipped when no page params were
        // stored.
        if (mStartupParams != null) {
            setupPageExitAnimation();
        }
    }

    @Override
    public void closePage(int id) {
        // Only a close request carrying this page's id finishes it.
        if (id == mStartupParams.getId()) {
            finish();
        }
    }
}
