/*
 * Abstract RelativeLayout that also implements IWebView, so one object is both a layout view and
 * the web API. Subclasses report detaching state, show or hide a debug entry, and expose an inner
 * IWebView.
 */
package com.tencent.weg.web.api.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 业务方接口中直接使用的webview
 */
public abstract class BaseWEGWebView extends RelativeLayout implements IWebView {

    public BaseWEGWebView(Context context) {
        super(context);
    }

    public BaseWEGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWEGWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWEGWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract boolean isDetaching();

    public abstract void toggleDebugEntryVisible(boolean visible);

    public abstract boolean isDebugEntryVisible();

    public abstract IWebView getWebView();

    /**
     * Widens View's protected method to public and only forwards to RelativeLayout, so subclasses
     * overriding it must still call super.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
