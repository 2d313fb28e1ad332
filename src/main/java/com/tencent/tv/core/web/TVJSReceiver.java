package com.tencent.tv.core.web;

import android.webkit.JavascriptInterface;

import com.tencent.tv.core.log.TVLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object that pages reach as window.TGAJSReceiver and window.GameTv. It keeps the OpenWeb
 * params of its web view (the tag and the Unity object and method to answer) and passes the
 * page's calls on to Unity through TVJSUtils.sendToUnity.
 */
public class TVJSReceiver {

    private static final String TAG = "TVJSReceiver";

    private final TVWebView webView;
    private String unityParams = "";

    public TVJSReceiver(TVWebView webView) {
        this.webView = webView;
    }

    public String getUnityParams() {
        return unityParams;
    }

    public void setUnityParams(String unityParams) {
        this.unityParams = unityParams;
    }

    /** Sends the page's JSON object to Unity as a "JsToUnity" event. */
    @JavascriptInterface
    public void sendToUnity(String json) {
        try {
            TVJSUtils.INSTANCE.sendToUnity(unityParams, TVJSUtils.KEY_EVENT_JS_BRIDGE, new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            TVLog.INSTANCE.e(TAG, "sendToUnity not a JSON object: " + json, e);
        }
    }

    /** The page asks to be closed: Unity gets "WebClosed", as from the close button. */
    @JavascriptInterface
    public void closeWeb() {
        TVLog.INSTANCE.d(TAG, "closeWeb " + webView.getTag(), null);
        TVJSUtils.INSTANCE.sendToUnity(unityParams, TVJSUtils.KEY_EVENT_CLOSE, new JSONObject());
    }
}
