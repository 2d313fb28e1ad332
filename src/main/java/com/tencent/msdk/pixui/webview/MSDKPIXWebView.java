/*
 * Single shared entry point for the web view calls: it logs each request, stamps the caller's
 * sequence and observer IDs into the request's extraJson, and then routes the call to either the
 * embedded web view manager or the regular one. openUrl picks the route from the "isEmbedWebView"
 * flag in extraJson. The position, visibility and close calls always go to the embedded manager,
 * while callJS always goes to the regular manager. The listener is held by WebViewIPCActivity
 * rather than here.
 */
package com.tencent.msdk.pixui.webview;

import com.tencent.msdk.pixui.webview.base.MSDKPIXWebViewListener;
import com.tencent.msdk.pixui.webview.base.MSDKWebViewReqInfo;
import com.tencent.msdk.pixui.webview.base.WebViewInterface;
import com.tencent.msdk.pixui.webview.common.IT;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.embedwebview.EmbedWebViewManager;
import com.tencent.msdk.pixui.webview.webview.WebViewIPCActivity;
import com.tencent.msdk.pixui.webview.webview.WebViewManager;

import org.json.JSONObject;

public class MSDKPIXWebView implements WebViewInterface {

    private static MSDKPIXWebView instance;

    private MSDKPIXWebView() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static MSDKPIXWebView getInstance() {
        if (instance == null) {
            instance = new MSDKPIXWebView();
        }
        return instance;
    }

    /**
     * Static, so a listener can be set before getInstance is ever called; it is stored by
     * WebViewIPCActivity, not by this class.
     */
    public static void setListener(MSDKPIXWebViewListener listener) {
        WebViewIPCActivity.setListener(listener);
    }

    public static boolean isEmpty(String string) {
        return null == string || string.length() == 0;
    }

    @Override
    public void openUrl(final MSDKWebViewReqInfo req, final String invokeSeqId, final String observerID) {
        if (req == null) {
            MSDKLog.e("url can not be null");
            return;
        }
        MSDKLog.d("[ " + invokeSeqId + " ] WebView openUrl with url: " + req.url +
                " screenType: " + req.screenType +
                " isBrowser: " + req.isBrowser +
                " isX5Close: " + req.isX5Close +
                " isFullScreen: " + req.isFullScreen +
                " isUseURLEncode: " + req.isUseURLEncode +
                " extraJson: " + req.extraJson);

        // A null or empty extraJson becomes "{}" so the JSON parse below has an object to add the
        // IDs to.
        if (isEmpty(req.extraJson)) {
            req.extraJson = "{}";
        }

        // 默认在extraJson中加入invokeSeqId
        try {
            // For example, {"isEmbedWebView":true} becomes the same object plus MSDK_KEY_SEQ_ID
            // and MSDK_KEY_OBSERVER_ID entries. If extraJson is not a valid JSON object, the
            // failure is only logged and extraJson is left unchanged.
            JSONObject json = new JSONObject(req.extraJson);
            json.put(KEY_SEQ_ID, invokeSeqId);
            json.put(KEY_OBSERVER_ID, observerID);
            req.extraJson = json.toString();
        } catch (Exception e) {
            MSDKLog.d(e.getMessage());
        }

        // A missing flag or unparsable extraJson counts as false. The regular manager is not given
        // invokeSeqId directly; it can only reach it through the KEY_SEQ_ID entry added above.
        if (IT.getJsonBoolean(req.extraJson, "isEmbedWebView", false)) {
            MSDKLog.d("is EmbedWebView");
            EmbedWebViewManager.getInstance().openUrl(req, invokeSeqId, observerID);
        } else {
            MSDKLog.d("is not EmbedWebView");
            WebViewManager.getInstance().openUrl(req, observerID);
        }
    }

    //嵌入式webview 设置位置
    public void setPosition(String invokeSeqId, String value) {
        MSDKLog.d("call setPosition seqID is " + invokeSeqId + ", position is " + value);
        EmbedWebViewManager.getInstance().setPosition(value);
    }

    //嵌入式webview setVisibility
    public void setVisibility(String invokeSeqId, boolean visibility) {
        MSDKLog.d("call setVisibility seqID is " + invokeSeqId + ", visibility is " + visibility);
        EmbedWebViewManager.getInstance().setVisibility(visibility);
    }

    @Override
    public void callJS(String invokeSeqId, String jsonJsPara) {
        MSDKLog.d("WebView jsonJsPara = " + jsonJsPara);
        WebViewManager.getInstance().callJS(jsonJsPara);

    }

    @Override
    public void onShareCallback(String param) {
        MSDKLog.d("WebView Share callback:" + param);
    }

    @Override
    public void close(String invokeSeqId) {
        MSDKLog.e(invokeSeqId + " WebView close");
        EmbedWebViewManager.getInstance().close(invokeSeqId);
    }

}
