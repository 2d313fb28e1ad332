/*
 * Injects the bundled bridge script from the app's assets into a web view, then pushes the shared
 * preload data after it. Both steps are skipped when the web view's value store already flags the
 * bridge as ready.
 */
package com.tencent.weg.web.base.bridge;

import android.content.Context;

import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 内置Web侧JS API调用库
 */
public class InnerWebBridgeLoader {
    private static final String TAG = "InnerWebBridgeLoader";
    private static final String JS_ASSETS_PATH = "weg-web-bridge.js";

    /**
     * Reads the asset line by line and appends a newline after each line, so the script keeps its
     * line breaks. A missing context or any read error yields an empty string.
     */
    private static String readJsCode() {
        try {
            Context context = UIUtil.getGlobalContext();
            if (context == null) {
                return "";
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(JS_ASSETS_PATH)))) {
                StringBuilder jsCode = new StringBuilder();
                String jsLine = reader.readLine();
                while (jsLine != null) {
                    jsCode.append(jsLine).append("\n");
                    jsLine = reader.readLine();
                }
                return jsCode.toString();
            }
        } catch (Throwable e) {
            WebLog.e(TAG, "read jsCode failed", e);
            return "";
        }
    }

    public static void inject(IWebView webView) {
        if (isBridgeInjected(webView)) {
            return;
        }
        String jsCode = readJsCode();
        // The script text is loaded as a javascript: URL first, and the preload data is assigned
        // after it.
        webView.loadUrl("javascript:" + jsCode);
        PreloadDataInjector.injectData(webView);
    }

    public static boolean isBridgeInjected(IWebView webView) {
        // An absent bridge_ready entry counts as not injected.
        return webView.getValueStore().get("bridge_ready", Boolean.class, false);
    }
}
