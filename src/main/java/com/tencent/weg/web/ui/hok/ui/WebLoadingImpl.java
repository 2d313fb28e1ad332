/*
 * Shows a loading overlay on the web page and hides it as the page loads. attach inflates the
 * overlay into the container and can tint it translucent white. Only when the startup params allow
 * loading does it show the overlay and subscribe to web view and page lifecycle events. Progress
 * feeds both progress bars and hides the overlay past 85 on a real page, at 100, on error or on
 * load finish. A new load in the presenter's own web view shows it again.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebPageLifecycleEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;
import com.tencent.weg.web.game.bridge.R;

import java.util.Objects;

public class WebLoadingImpl implements ILoadingView, DefaultWebPageLifecycleEvent, DefaultWebViewEvent {
    private View root;
    private ProgressBar mTopProgressBar;
    private ProgressBar mBottomProgressBar;
    private View mLoadingView;
    private IWebUIPresenter mUIPresenter;

    /**
     * True from show until the next hide; onScreenOrientationChanged re-shows only when set, and
     * setProgress drops updates when clear.
     */
    private boolean mIsShowingLoading = false;
    /**
     * Copied from the startup params in attach; onLoadStart re-shows the overlay only while it is
     * true.
     */
    private boolean canShowLoading = false;
    /**
     * Picks what show makes visible: 0 shows the loading view and one bar, 2 shows only the
     * loading view, and any other value shows one bar alone. It stays 2 when loading is disabled.
     */
    private int loadingStyle = 2;

    @Override
    public void onScreenOrientationChanged(int orientation, Activity activity, int alreadyScreenOrientation) {
        // Re-running show recomputes which bar is visible, because without a visible title bar
        // landscape picks the bottom bar and portrait the top one.
        if (this.mIsShowingLoading) {
            this.show();
        }
    }

    @Override
    public void attach(ViewGroup container, BaseWEGWebView webView, AbsStartupParams startupParams) {
        // Inflated with attachToRoot false and then added explicitly, so root is the inflated
        // layout itself and not the container.
        root = LayoutInflater.from(container.getContext()).inflate(R.layout.weg_web_game_layout_loading, container, false);
        container.addView(root);

        // Only an alpha below 1 tints the overlay. For example, 0.5 gives (int) 127.5 = 127, a
        // half-transparent white; 1 or more leaves the background untouched.
        if (startupParams.getBackgroundAlpha() < 1) {
            // 设置背景透明度
            try {
                int r = Color.red(Color.WHITE);
                int g = Color.green(Color.WHITE);
                int b = Color.blue(Color.WHITE);
                int color = Color.argb((int) (255 * startupParams.getBackgroundAlpha()), r, g, b);
                root.findViewById(R.id.root).setBackgroundColor(color);
            } catch (Exception ignore) {
            }

        }
        mTopProgressBar = root.findViewById(R.id.top_progress_bar);
        mBottomProgressBar = root.findViewById(R.id.bottom_progress_bar);
        mLoadingView = root.findViewById(R.id.loading_view);

        // Kept so show can check the title bar and onLoadStart can compare web view ids.
        mUIPresenter = webView.getUIPresenter();

        this.canShowLoading = startupParams.isShowLoading();
        // With loading disabled the overlay is hidden and no events are registered, so progress
        // and load callbacks never reach this instance.
        if (!canShowLoading) {
            this.hide();
            return;
        }

        this.loadingStyle = startupParams.getLoadingStyle();
        this.show();

        // Registered after show, so the first progress callbacks find mIsShowingLoading set and
        // setProgress accepts them.
        WebEventManager.registerEventWithLifecycle(webView, WebViewEvent.class, this);
        WebEventManager.registerEventWithLifecycle(webView, WebPageLifecycleEvent.class, this);
    }

    @Override
    public void onProgressChanged(IWebView webView, int progress) {
        setProgress(progress);
        // Past 85 on any URL but about:blank, it hides and marks the value store as no longer
        // loading. Progress 90 on a real URL hides it; on about:blank, 90 only moves the bars.
        if (!Objects.equals(webView.getUrl(), "about:blank") && progress > 85) {
            this.hide();
            webView.getValueStore().put("is_loading", false);
        }
    }

    @Override
    public void onReceivedError(IWebView webView, int errorCode, String description) {
        // An error ends the loading state the same way enough progress does.
        this.hide();
        webView.getValueStore().put("is_loading", false);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void detach() {
        // The views are nulled here, so show, hide, setProgress and isVisible must not be called
        // after detach.
        this.root = null;
        this.mTopProgressBar = null;
        this.mBottomProgressBar = null;
        this.mLoadingView = null;
        this.mUIPresenter = null;
        this.mIsShowingLoading = false;
        this.canShowLoading = false;
    }

    @Override
    public void onLoadStart(IWebView webView, String url) {
        if (mUIPresenter != null && canShowLoading) {
            // Only a load in the web view owned by the presenter's content re-shows the overlay,
            // matched by startup param id.
            if (webView.getStartParams().getId() == mUIPresenter.getContent().getWebView().getStartParams().getId()) {
                this.show();
            }
        }
    }

    @Override
    public void onLoadFinish(IWebView webView, String url) {
        hide();
        // Clears the background of the inflated root view once a load completes.
        root.setBackground(null);
    }

    @Override
    public void hide() {
        this.root.setVisibility(View.GONE);
        this.mIsShowingLoading = false;
    }

    @Override
    public void show() {
        this.root.setVisibility(View.VISIBLE);
        // The title bar is checked first: a visible one puts the bar at the top; otherwise
        // landscape uses the bottom bar and portrait the top.
        if (this.loadingStyle == 0) {
            this.mLoadingView.setVisibility(View.VISIBLE);
            if (mUIPresenter != null
                    && mUIPresenter.getTitleBar() != null
                    && mUIPresenter.getTitleBar().isVisible()) {
                this.mTopProgressBar.setVisibility(View.VISIBLE);
                this.mBottomProgressBar.setVisibility(View.GONE);
            } else {
                boolean isLand = ImmersionBar.isLandscape(root.getContext());
                this.mBottomProgressBar.setVisibility(isLand ? View.VISIBLE : View.GONE);
                this.mTopProgressBar.setVisibility(isLand ? View.GONE : View.VISIBLE);
            }
        } else if (this.loadingStyle == 2) {
            // Both bars stay hidden here, so progress updates change nothing visible.
            this.mLoadingView.setVisibility(View.VISIBLE);
            this.mTopProgressBar.setVisibility(View.GONE);
            this.mBottomProgressBar.setVisibility(View.GONE);
        } else {
            // Any other style hides the loading view and keeps the same bar choice as style 0.
            this.mLoadingView.setVisibility(View.GONE);
            if (mUIPresenter != null
                    && mUIPresenter.getTitleBar() != null
                    && mUIPresenter.getTitleBar().isVisible()) {
                this.mTopProgressBar.setVisibility(View.VISIBLE);
                this.mBottomProgressBar.setVisibility(View.GONE);
            } else {
                boolean isLand = ImmersionBar.isLandscape(root.getContext());
                this.mBottomProgressBar.setVisibility(isLand ? View.VISIBLE : View.GONE);
                this.mTopProgressBar.setVisibility(isLand ? View.GONE : View.VISIBLE);
            }
        }
        this.mIsShowingLoading = true;
    }

    @Override
    public boolean isVisible() {
        return this.root.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setProgress(int progress) {
        // Updates arriving while hidden are dropped, so the bars keep their last value until the
        // next show.
        if (!this.mIsShowingLoading) {
            return;
        }
        this.mTopProgressBar.setProgress(progress);
        this.mBottomProgressBar.setProgress(progress);
        // Reaching 100 hides the overlay whatever the URL, covering about:blank, which
        // onProgressChanged skips.
        if (progress == 100) {
            this.hide();
        }
    }
}
