package com.tencent.weg.web.base.monitor;

import com.tencent.weg.web.api.monitor.IDetector;
import com.tencent.weg.web.api.webview.IWebView;

/**
 * Makes sure a page's performance is reported: the bridge script reports it once the page has
 * loaded, and when no report has come 5 s after the page started, the script is asked again.
 */
public class PerformanceDetector implements IDetector {
    private static final long CHECK_DELAY = 5000L;

    @Override
    public void detector(IWebView webView, String scene) {
        webView.runOnUIThreadDelayed(() -> {
            if (!webView.getValueStore().get("performance_ready", Boolean.class, false)) {
                webView.evaluateJavascript("window.wegWeb&&window.wegWeb.reportPerformance()", null);
            }
        }, CHECK_DELAY);
    }
}
