/*
 * Adds a draggable WebCloseButton over the page and keeps it placed and shown at the right times.
 * attach creates the button, routes its click to the presenter's close, and registers for
 * page-lifecycle and tab-bar-visibility events. It also listens to the parent's layout changes.
 * The start bar style sets the first visibility. Later, layout changes, show and orientation
 * changes call fixBounds, while tab-bar events toggle the button opposite to the tab bar.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebPageLifecycleEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebPageLifecycleEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.ui.ICustomView;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.ui.hok.api.WebTabBarVisibilityEvent;

public class WebCustomCloseButtonImpl implements View.OnLayoutChangeListener, DefaultWebPageLifecycleEvent, ICustomView, WebTabBarVisibilityEvent {

    private WebCloseButton mCloseBtn;
    private IWebUIPresenter uiPresenter;
    private View mContainer;

    @Override
    public void onScreenOrientationChanged(int screenOrientation, Activity activity, int currentOrientation) {
        if ((mContainer == null) || (uiPresenter == null)) {
            return;
        }
        // The 300 ms delay lets the new orientation's layout settle. uiPresenter is checked again
        // because detach may have cleared it meanwhile.
        mContainer.postDelayed(() -> {
            if (uiPresenter == null) {
                return;
            }
            // With no tab bar the button is hidden too; only a tab bar that exists and is hidden
            // shows it.
            if ((uiPresenter.getTabBar() == null) || (uiPresenter.getTabBar().isVisible())) {
                hide();
            } else {
                show();
                fixCloseButton();
            }
        }, 300);
        mContainer.requestLayout();
    }

    @Override
    public void attach(ViewGroup parent, BaseWEGWebView webView, AbsStartupParams params) {
        mCloseBtn = new WebCloseButton(parent.getContext());
        mCloseBtn.setOnClickListener(v -> close());
        // RelativeLayout.LayoutParams extends MarginLayoutParams, which the cast in
        // WebCloseButton's positioning methods needs.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(mCloseBtn, lp);
        this.uiPresenter = webView.getUIPresenter();
        mContainer = parent;
        WebEventManager.registerEventWithLifecycle(webView, WebPageLifecycleEvent.class, this);
        WebEventManager.registerEventWithLifecycle(webView, WebTabBarVisibilityEvent.class, this);
        parent.addOnLayoutChangeListener(this);
        if (params instanceof PageStartupParams) {
            int style = ((PageStartupParams) params).getBarStyle();
            // Only bar styles 1 and 3 show the button. Style 2, any other value, or params that
            // are not PageStartupParams hide it.
            if ((style != 1) && (style != 3)) {
                hide();
            } else {
                show();
            }
        } else {
            hide();
        }
    }

    private void close() {
        if (uiPresenter != null) {
            uiPresenter.close();
        }
    }

    @Override
    public View getView() {
        return mCloseBtn;
    }

    @Override
    public void detach() {
        if (mContainer != null) {
            // The button stays in the parent and mCloseBtn is kept; only the layout listener and
            // presenter are dropped, so a later click closes nothing.
            mContainer.removeOnLayoutChangeListener(this);
        }
        uiPresenter = null;
    }

    @Override
    public void hide() {
        // hide, show and isVisible need attach to have run, because unlike fixCloseButton they do
        // not check mCloseBtn for null.
        mCloseBtn.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mCloseBtn.setVisibility(View.VISIBLE);
        fixCloseButton();
    }

    @Override
    public boolean isVisible() {
        return mCloseBtn.getVisibility() == View.VISIBLE;
    }

    private void fixCloseButton() {
        if (mCloseBtn == null) {
            return;
        }
        mCloseBtn.fixBounds();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change in position or size refits. fixBounds requests a layout, so refitting
        // on every pass would keep layout running.
        if ((left != oldLeft) || (top != oldTop) || (right != oldRight) || (bottom != oldBottom)) {
            fixCloseButton();
        }
    }

    @Override
    public void onShow(IWebView webView) {
        // Visibility is inverse here: onShow hides the button and onHide shows it. Unlike show(),
        // onHide does not recompute the bounds.
        mCloseBtn.setVisibility(View.GONE);
    }

    @Override
    public void onHide(IWebView webView) {
        mCloseBtn.setVisibility(View.VISIBLE);
    }
}
