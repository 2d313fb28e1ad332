/*
 * Sends the outcome of one native bridge call back to the page. Every reply is a JSON object with
 * the call's callbackId, a message, optional data and a succeed flag. The reply is evaluated as an
 * argument to window.wegWeb.handleNativeCallback.
 */
package com.tencent.weg.web.base.bridge;

import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeResponse;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge方法回调的默认实现
 */
public class BridgeCallbackImpl implements BridgeCallback {
    private static final String TAG = "BridgeCallbackImpl";

    /**
     * Target web view and the id the page sent with the call; both are fixed for the object's
     * life, so every reply from one instance carries the same id.
     */
    private final IWebView mWebView;
    private final String mCallbackId;

    public BridgeCallbackImpl(IWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    @Override
    public void success() {
        // Succeeds with an empty data object, so the page sees data as {} rather than no data key.
        success(new JSONObject());
    }

    @Override
    public void success(JSONObject data) {
        try {
            JSONObject resp = new JSONObject();
            resp.put("callbackId", mCallbackId);
            resp.put("message", "");
            resp.put("data", data);
            resp.put("succeed", true);
            sendMessageToWeb(resp);
        } catch (JSONException exception) {
            WebLog.e(TAG, "create success callback failed", exception);
        }
    }

    @Override
    public void error(String errMsg) {
        try {
            JSONObject resp = new JSONObject();
            resp.put("callbackId", mCallbackId);
            resp.put("message", errMsg);
            // org.json removes a key when it is put with null, so error replies carry no data
            // field at all rather than data:null.
            resp.put("data", null);
            resp.put("succeed", false);
            sendMessageToWeb(resp);
        } catch (JSONException exception) {
            WebLog.e(TAG, "create error callback failed", exception);
        }
    }

    @Override
    public void error(BridgeResponse errResp) {
        try {
            JSONObject resp = new JSONObject();
            resp.put("callbackId", mCallbackId);
            resp.put("message", errResp.getErrorMessage());
            resp.put("data", null);
            resp.put("succeed", false);
            sendMessageToWeb(resp);
        } catch (JSONException exception) {
            WebLog.e(TAG, "create error callback failed", exception);
        }
    }

    private void sendMessageToWeb(JSONObject message) {
        // The JSON text is embedded as a literal object argument. The window.wegWeb&& guard makes
        // the script do nothing if the page has not defined that object.
        String callback = "javascript:"
                + "window.wegWeb&&window.wegWeb.handleNativeCallback(" + message.toString() + ");";
        mWebView.evaluateJavascript(callback, null);
    }
}
