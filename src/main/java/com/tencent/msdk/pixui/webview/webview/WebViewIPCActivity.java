package com.tencent.msdk.pixui.webview.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.pixui.webview.base.MSDKPIXWebViewListener;
import com.tencent.msdk.pixui.webview.base.MSDKPIXWebViewRet;
import com.tencent.msdk.pixui.webview.base.WebViewInterface;
import com.tencent.msdk.pixui.webview.common.MSDKLog;
import com.tencent.msdk.pixui.webview.common.MSDKPIXError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries a message from a web view to the game's listener: the intent's extras become an
 * MSDKPIXWebViewRet (the observer and seq ids in its extraJson), and the activity finishes at once.
 */
public class WebViewIPCActivity extends Activity {
    private static MSDKPIXWebViewListener sListener;

    public static void setListener(MSDKPIXWebViewListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MSDKPIXWebViewRet ret = new MSDKPIXWebViewRet(MSDKPIXError.SUCCESS);
        ret.msgType = intent.getIntExtra("ipc_webview_msg_type", 0);
        ret.msgJsonData = intent.getStringExtra("ipc_webview_msg");
        try {
            JSONObject extra = new JSONObject();
            extra.put(WebViewInterface.KEY_OBSERVER_ID, intent.getIntExtra("webview_key_observer_id", -1));
            extra.put(WebViewInterface.KEY_SEQ_ID, intent.getStringExtra("webview_key_seq_id"));
            ret.extraJson = extra.toString();
        } catch (JSONException e) {
            MSDKLog.e(e.getMessage());
        }
        MSDKLog.d("web view message " + ret);
        if (sListener != null) {
            sListener.onWebViewResult(ret);
        }
        finish();
    }
}
