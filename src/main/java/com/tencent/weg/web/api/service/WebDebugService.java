package com.tencent.weg.web.api.service;

import android.content.Context;
import android.view.View;

import com.tencent.weg.web.api.component.service.IWebService;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Makes the debug entry shown over web views in debug mode.
 */
public interface WebDebugService extends IWebService {
    View getDebugFloatBallView(Context context, IWebView webView, boolean draggable);
}
