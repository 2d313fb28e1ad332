/*
 * Shows an error overlay for one web view. attach inflates the error layout into the parent, hides
 * it, wires the retry button and, in debug builds, adds a debug float ball; it then registers for
 * web-view events. An error from the same web view shows the overlay with an image picked from the
 * error description, and a load start for it hides the overlay. Retry reloads only while the
 * network is connected and also shows the presenter's loading view.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebDebugService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.api.webview.LoadErrorReason;
import com.tencent.weg.web.base.util.NetworkUtil;
import com.tencent.weg.web.game.bridge.R;

public class WebErrorImpl implements DefaultWebViewEvent, IErrorView {

    private View root;
    private BaseWEGWebView mWebView;

    private ImageView reasonImage;

    @Override
    public void show(LoadErrorReason reason) {
        root.setVisibility(View.VISIBLE);
        // Any other reason leaves the image from the previous show unchanged.
        if (reason == LoadErrorReason.LOAD_FAILED) {
            reasonImage.setImageResource(R.drawable.weg_web_webview_empty);
        } else if (reason == LoadErrorReason.NETWORK_UNAVAILABLE) {
            reasonImage.setImageResource(R.drawable.weg_web_webview_error);
        }
    }

    @Override
    public void attach(ViewGroup parent, BaseWEGWebView webView, AbsStartupParams params) {
        mWebView = webView;
        // Unlike WebContentImpl, attachToRoot is false, so root is the error layout itself and is
        // added to the parent separately.
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.weg_web_game_layout_error, parent, false);
        parent.addView(root);
        // The overlay starts hidden and appears only when a matching error arrives.
        hide();
        root.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            // Without a connection the tap does nothing and the overlay stays.
            if (NetworkUtil.isNetworkConnected(parent.getContext())) {
                // The overlay is not hidden here; onLoadStart hides it when the reload begins.
                webView.reload();
                IWebUIPresenter presenter = webView.getUIPresenter();
                if (presenter != null) {
                    ILoadingView loadingView = presenter.getLoadingView();
                    if (loadingView != null) {
                        loadingView.show();
                    }
                }
            }
        });
        reasonImage = root.findViewById(R.id.iv_reason);
        // The float ball is added only in debug mode, pinned to the top-start corner of the
        // error_root view.
        if (WebServiceManager.get(WebConfigService.class).isDebug()) {
            View floatBallView = WebServiceManager.get(WebDebugService.class).getDebugFloatBallView(parent.getContext(), mWebView, false);
            if (floatBallView != null) {
                ViewGroup floatBallContainer = root.findViewById(R.id.error_root);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                floatBallContainer.addView(floatBallView, layoutParams);
            }
        }
        WebEventManager.registerEventWithLifecycle(webView, WebViewEvent.class, this);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onLoadStart(IWebView webView, String url) {
        if (mWebView == null) {
            return;
        }
        // Events from other web views are ignored, matched by start-params id.
        if (webView.getStartParams().getId() == mWebView.getStartParams().getId()) {
            hide();
        }
    }

    @Override
    public void onReceivedError(IWebView webView, int errorCode, String description) {
        // Errors can come from other web views, so only a matching start-params id shows this
        // overlay.
        if (mWebView == null || webView.getStartParams().getId() != mWebView.getStartParams().getId()) {
            return;
        }
        // A disconnected error is ignored when the web view's value store marks it as using
        // offline resources.
        if (description.equals("net::ERR_INTERNET_DISCONNECTED") && Boolean.TRUE.equals(webView.getValueStore().get("is_use_offline_res", Boolean.class))) {
            return;
        }
        // For example, "net::ERR_NAME_NOT_RESOLVED" gives NETWORK_UNAVAILABLE and the error image.
        // Any other text, such as "net::ERR_CONNECTION_REFUSED", gives LOAD_FAILED and the empty
        // image. description must not be null.
        show(description.equals("net::ERR_NAME_NOT_RESOLVED") ? LoadErrorReason.NETWORK_UNAVAILABLE : LoadErrorReason.LOAD_FAILED);
    }

    @Override
    public void detach() {
        // root stays in the parent. After this, show, hide and isVisible must not be called, while
        // events are ignored because mWebView is null.
        root = null;
        reasonImage = null;
        mWebView = null;
    }

    @Override
    public void hide() {
        root.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }
}
