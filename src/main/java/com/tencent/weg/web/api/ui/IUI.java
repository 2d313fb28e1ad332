package com.tencent.weg.web.api.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

/**
 * A part of the page UI, attached to its slot of the page layout.
 */
public interface IUI {
    void attach(ViewGroup parent, BaseWEGWebView webView, AbsStartupParams params);

    void detach();

    View getView();

    void show();

    void hide();

    boolean isVisible();
}
