/*
 * Bottom navigation bar with back, previous, next and refresh buttons for a web page. attach
 * inflates it, applies the page startup colour and alpha, wires each button to the web view's UI
 * presenter and subscribes to web view events. Load start and finish set prev/next from the web
 * view's history. The refresh button's selected state marks a load in progress, and its click
 * either stops the load or reloads based on that state. show and hide act only on a real change
 * and then fire a WebTabBarVisibilityEvent with the web view.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.ui.ITabBar;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.util.immersionbar.ImmersionBar;
import com.tencent.weg.web.base.util.immersionbar.NavigationBarPosition;
import com.tencent.weg.web.game.bridge.R;
import com.tencent.weg.web.ui.hok.api.WebTabBarVisibilityEvent;
import com.tencent.weg.web.ui.hok.util.GameUIUtil;

public class WebTabBarImpl implements ITabBar, DefaultWebViewEvent {
    private View root;
    /**
     * Spacer under the buttons; fitSystemNavigationBar sets its height.
     */
    private View space;
    private View btnPrev;
    private View btnNext;
    private View btnRefresh;
    /**
     * Passed to WebTabBarVisibilityEvent listeners on show and hide.
     */
    private IWebView mWebView;

    @Override
    public void setIsRefreshing(boolean reloading) {
        // Selected means a load is in progress; the refresh click handler reads this flag to
        // choose between stopping and reloading.
        btnRefresh.setSelected(reloading);
    }

    @Override
    public void attach(ViewGroup container, BaseWEGWebView webView, AbsStartupParams startupParams) {
        // Inflated with attachToRoot true, so the button lookups go through the container rather
        // than root.
        LayoutInflater.from(container.getContext()).inflate(R.layout.weg_web_game_layout_tabbar, container, true);

        root = container.findViewById(R.id.bottom_bar_root);
        space = root.findViewById(R.id.space);
        btnPrev = container.findViewById(R.id.btn_prev);
        btnNext = container.findViewById(R.id.btn_next);
        btnRefresh = container.findViewById(R.id.btn_refresh);
        this.mWebView = webView;

        if (startupParams instanceof PageStartupParams) {
            final PageStartupParams pageStartupParams = (PageStartupParams) startupParams;
            if (!TextUtils.isEmpty(pageStartupParams.getTabBarBackgroundColor())) {
                // getView returns root, so root must be assigned before this line; the theme
                // background colour is passed as parseColor's second argument.
                this.root.setBackgroundColor(GameUIUtil.parseColor(pageStartupParams.getTabBarBackgroundColor(), ContextCompat.getColor(getView().getContext(), R.color.weg_web_background_color)));
            }
            this.root.setAlpha(pageStartupParams.getTabBarAlpha());

            IWebUIPresenter webUIPresenter = webView.getUIPresenter();

            if (webUIPresenter != null) {
                // Tells the presenter whether the page wants the tab bar laid over the web view.
                webUIPresenter.setTabBarOverWebView(pageStartupParams.isTabBarOverWebView());
            }
        }

        // Starts in the loading state with both history buttons disabled until the first load
        // callback updates them.
        this.setIsRefreshing(true);
        this.btnPrev.setEnabled(false);
        this.btnNext.setEnabled(false);

        View btnBack = container.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> {
            // Each listener fetches the presenter at click time, so a click with no presenter does
            // nothing.
            IWebUIPresenter webUIPresenter = webView.getUIPresenter();
            if (webUIPresenter != null) {
                webUIPresenter.close();
            }
        });

        this.btnPrev.setOnClickListener(v -> {
            IWebUIPresenter webUIPresenter = webView.getUIPresenter();
            if (webUIPresenter != null) {
                webUIPresenter.goBack();
            }
        });

        this.btnNext.setOnClickListener(v -> {
            IWebUIPresenter webUIPresenter = webView.getUIPresenter();
            if (webUIPresenter != null) {
                webUIPresenter.goForward();
            }
        });

        this.btnRefresh.setOnClickListener(v -> {
            IWebUIPresenter webUIPresenter = webView.getUIPresenter();
            if (webUIPresenter != null) {
                // 判断当前是否是加载过程中
                if (btnRefresh.isSelected()) {
                    // Stopping clears the selected state at once; reload leaves it to onLoadStart
                    // to set it again.
                    webUIPresenter.stopLoad();
                    setIsRefreshing(false);
                } else {
                    webUIPresenter.reload();
                }
            }
        });

        WebEventManager.registerEventWithLifecycle(webView, WebViewEvent.class, this);
    }

    @Override
    public void onProgressChanged(IWebView webView, int progress) {
        // Past 85 the refresh button treats the load as done, the same threshold the loading
        // overlay uses.
        if (progress > 85) {
            this.setIsRefreshing(false);
        }
    }

    @Override
    public void onReceivedError(IWebView webView, int errorCode, String description) {
        this.setIsRefreshing(false);
    }

    @Override
    public void onLoadStart(IWebView webView, String url) {
        // The history buttons follow the web view's back and forward availability at both the
        // start and the finish of each load.
        this.btnPrev.setEnabled(webView.canGoBack());
        this.btnNext.setEnabled(webView.canGoForward());
        this.setIsRefreshing(true);
    }

    @Override
    public void onLoadFinish(IWebView webView, String url) {
        this.btnPrev.setEnabled(webView.canGoBack());
        this.btnNext.setEnabled(webView.canGoForward());
        this.setIsRefreshing(false);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void detach() {
        // The fields are nulled here, so the setters, show, hide and fitSystemNavigationBar must
        // not be called after detach.
        this.btnPrev = null;
        this.btnNext = null;
        this.btnRefresh = null;
        this.root = null;
        this.space = null;
        this.mWebView = null;
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
        this.btnPrev.setEnabled(canGoBack);
    }

    @Override
    public void setCanGoForward(boolean canGoForward) {
        this.btnNext.setEnabled(canGoForward);
    }

    @Override
    public void setTabBarBackground(int color) {
        this.root.setBackgroundColor(color);
    }

    @Override
    public void setTabBarAlpha(float alpha) {
        this.root.setAlpha(alpha);
    }

    @Override
    public void fitSystemNavigationBar() {
        // The spacer takes the navigation bar height only for a bottom bar that does not fit
        // system windows, adding the status bar height when the bar and cutout share a side;
        // otherwise it is 0. A bar of 48 on its own side gives 48.
        Activity activity = UIUtil.getActivityFromView(this.space);
        ViewGroup.LayoutParams layoutParams = this.space.getLayoutParams();

        if (activity != null
                && ImmersionBar.hasNavigationBar(activity)
                && ImmersionBar.getNavigationBarPosition(activity) == NavigationBarPosition.BOTTOM
                && !ImmersionBar.isNavigationBarFitsSystemWindows()) {
            layoutParams.height = ImmersionBar.isNavBarAndCutoutOnSameSide(activity) ? ImmersionBar.getNavigationBarHeight(activity) + ImmersionBar.getStatusBarHeight(activity) : ImmersionBar.getNavigationBarHeight(activity);
        } else {
            layoutParams.height = 0;
        }

        this.space.setLayoutParams(layoutParams);
        this.space.requestLayout();
    }

    @Override
    public void show() {
        // Returns early when already visible, so the visibility event fires once per real change;
        // hide does the same for GONE.
        if (this.root.getVisibility() == View.VISIBLE) {
            return;
        }
        this.root.setVisibility(View.VISIBLE);
        WebEventManager.get(WebTabBarVisibilityEvent.class).onShow(this.mWebView);
    }

    @Override
    public boolean isVisible() {
        return this.root.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        if (this.root.getVisibility() == View.GONE) {
            return;
        }
        this.root.setVisibility(View.GONE);
        WebEventManager.get(WebTabBarVisibilityEvent.class).onHide(this.mWebView);
    }
}
