/*
 * Hosts the web view inside an inflated content layout. attach stores the web view, inflates the
 * layout into the parent and adds the web view to the layout's container. detach undoes this and
 * clears the references. show, hide, isVisible and toggleDebugEntry need attach to have run and
 * detach not yet.
 */
package com.tencent.weg.web.ui.hok.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.weg.web.api.constant.WebViewConstant;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.ui.IContent;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.game.bridge.R;

public class WebContentImpl implements IContent {

    private BaseWEGWebView mWebView;
    private View root;
    private ViewGroup mWebContainer;

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    @Override
    public View getDebugFloatView() {
        // This returns null before attach and after detach instead of failing.
        return mWebView != null ? mWebView.findViewById(WebViewConstant.DEBUG_VIEW_ID) : null;
    }


    @Override
    public void toggleDebugEntry(boolean show) {
        mWebView.toggleDebugEntryVisible(show);
    }

    @Override
    public void attach(ViewGroup parent, BaseWEGWebView webView, AbsStartupParams params) {
        mWebView = webView;
        // With attachToRoot true, inflate returns parent itself, so root is the parent and the
        // container is found by searching it. show and hide therefore change the parent's
        // visibility.
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.weg_web_game_layout_content, parent, true);
        mWebContainer = root.findViewById(R.id.web_content_container);
        mWebContainer.addView(mWebView);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void detach() {
        // The web view is removed from the container before its own detach runs.
        mWebContainer.removeView(mWebView);
        mWebView.detach();
        mWebView = null;
        root = null;
    }

    @Override
    public void hide() {
        root.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }
}
