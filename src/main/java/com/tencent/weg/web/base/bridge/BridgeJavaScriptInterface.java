/*
 * Receives bridge messages from page JavaScript and parses their JSON envelope. It then routes
 * each message on the UI thread to BridgeDispatcher, either as a call answered through a callback
 * id or as a one-way event.
 */
package com.tencent.weg.web.base.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import org.json.JSONObject;

public class BridgeJavaScriptInterface {
    private static final String TAG = "BridgeJavaScriptInterface";
    public static final String bridgeName = "WEGWebJSBridgeObject";

    private final BaseWEGWebView mWebView;

    public BridgeJavaScriptInterface(BaseWEGWebView webView) {
        mWebView = webView;
    }

    /**
     * Called from JavaScript on a WebView background thread, so only the JSON parse happens here.
     * Malformed input is logged and dropped before any thread switch.
     */
    @JavascriptInterface
    public void invoke(String msg) {
        JSONObject root;
        try {
            root = new JSONObject(msg);
        } catch (Throwable exception) {
            WebLog.e(TAG, "parse invoke param failed, param=" + msg, exception);
            return;
        }

        mWebView.runOnUIThread(() -> {
            String funcName = root.optString("call_func");
            if (TextUtils.isEmpty(funcName)) {
                WebLog.e(TAG, "invoke func is empty, param=" + msg);
                return;
            }
            // A missing or non-object call_params becomes an empty object, so dispatch never
            // receives null params.
            JSONObject params = root.optJSONObject("call_params");
            if (params == null) {
                params = new JSONObject();
            }
            String type = root.optString("call_type");
            String callbackId = root.optString("callbackId");
            // Only the exact types "call" and "event" are handled; an empty or missing call_type
            // is logged as illegal.
            if (type.equals("call")) {
                BridgeDispatcher.dispatchCall(mWebView, funcName, params, callbackId);
            } else if (type.equals("event")) {
                BridgeDispatcher.dispatchEvent(mWebView, funcName, params);
            } else {
                WebLog.e(TAG, "illegal invoke type, type=" + type);
            }
        });
    }
}
