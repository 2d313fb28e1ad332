/*
 * FrameLayout that finds the first BaseWEGWebView in its view tree and captures a bitmap of what
 * the user sees. getScreenShot finds that view and asks its UI presenter which overlay is showing.
 * A visible error view takes priority over a visible loading view, and the chosen overlay is drawn
 * with UIUtil.viewToBitmap instead of the web view's own screenshot.
 */
package com.tencent.weg.web.api.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.page.IWebUIPresenter;
import com.tencent.weg.web.api.ui.IErrorView;
import com.tencent.weg.web.api.ui.ILoadingView;
import com.tencent.weg.web.api.util.UIUtil;

/**
 * 用来放webview的容器
 */
public class WebViewFragmentContainer extends FrameLayout {
    public WebViewFragmentContainer(Context context) {
        super(context);
    }

    /**
     * Searches depth-first in child order and returns the first match. A matching view is returned
     * without searching inside it, and the result is null when no descendant matches.
     */
    private BaseWEGWebView findWebView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof BaseWEGWebView) {

                return (BaseWEGWebView) view;
            } else if (view instanceof ViewGroup) {
                BaseWEGWebView found = findWebView((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public BaseWEGWebView findWebView() {
        return findWebView(this);
    }

    public Bitmap getScreenShot(){
        BaseWEGWebView webView = findWebView();
        // With no web view anywhere in the tree, there is nothing to capture.
        if(null == webView){
            return null;
        }
        Bitmap screenShot = webView.getScreenShot();
        IWebUIPresenter uiPresenter = webView.getUIPresenter();
        // Without a presenter, overlays cannot be checked, so the web view's own screenshot is
        // returned.
        if(uiPresenter == null){
            return screenShot;
        }
        IErrorView errorView = uiPresenter.getErrorView();
        ILoadingView loadingView = uiPresenter.getLoadingView();
        if(errorView != null && errorView.isVisible()){
            //显示的是errorView
            return UIUtil.viewToBitmap(errorView.getView());
        }else if(loadingView != null && loadingView.isVisible()){
            //显示的是loadingview
            return UIUtil.viewToBitmap(loadingView.getView());
        }
        return screenShot;
    }
}
