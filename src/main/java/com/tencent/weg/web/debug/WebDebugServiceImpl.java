package com.tencent.weg.web.debug;

import android.content.Context;
import android.view.View;

import com.tencent.weg.web.api.service.WebDebugService;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Gives each web view in debug mode its debug ball, which opens the debug panel for that view.
 */
public class WebDebugServiceImpl implements WebDebugService {
    @Override
    public View getDebugFloatBallView(Context context, IWebView webView, boolean draggable) {
        DebugFloatBallView ball = new DebugFloatBallView(context, webView);
        ball.setDraggable(draggable);
        return ball;
    }
}
