/*
 * Forwards activity results and destroy events to every handler in the static mQQMessageQueue. It
 * also turns a wake-up intent from QQ into a login-style plugin result. notifyReceiveIntent turns
 * the intent extras into JSON and acts only when platform is "qq_m". It then builds an
 * INTLAuthPluginResult holding the openid and tokens and reports it under method id 109 with a
 * fresh sequence id.
 */
package com.fenvitix;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.core.interfaces.ILifeCycle;
import com.fenvitix.core.interfaces.IWakeup;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *usage: QQ authorization life cycle monitor
*/
public class QQLifeCycleObserver implements ILifeCycle , IWakeup {
    /**
     * Key under which the raw extras JSON string is nested inside extra_json_.
     */
    public static final String PARAMS = "params";

    public static final int QQ_LOGIN_CALLBACK = 1;
    public static final int QQ_FRIEND_CALLBACK = 2;

    /**
     * Static and shared by all instances; entries are added and removed elsewhere, and null values
     * are skipped during dispatch. SparseArray iterates in ascending key order.
     */
    public static SparseArray<IActivityEventHandler> mQQMessageQueue = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        INTLLog.d("onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode +
                ", mQQMessageQueue.size() : " + mQQMessageQueue.size());
        // Every handler receives every result, whatever the requestCode, so each handler must
        // filter for its own request.
        for (int i = 0; i < mQQMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mQQMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        INTLLog.d("onDestroy, mQQMessageQueue.size() : " + mQQMessageQueue.size());
        // Handlers are notified but not removed here, so the queue keeps its entries after
        // destroy.
        for (int i = 0; i < mQQMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mQQMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onDestroy();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void notifyReceiveIntent(Intent intent) {
        INTLLog.d("QQlifeCycle notifyReceiveIntent start");
        try {
            // The extras are serialized and then parsed again, so params and the raw string stored
            // under PARAMS hold the same data.
            String jsongStr = IT.bundleToJson(intent.getExtras());
            JSONObject params = new JSONObject(jsongStr);

            // params.get throws JSONException when platform is absent; the catch below logs it, so
            // such intents are dropped without a callback.
            if (!params.get("platform").equals("qq_m")) {
                return;
            }
            INTLAuthPluginResult tmpRetInfo = new INTLAuthPluginResult();
            tmpRetInfo.seq_id_ = IT.createSequenceId();
            tmpRetInfo.channel_ = QQAgent.INTL_QQ_CHANNEL;
            tmpRetInfo.channelid_ = QQAgent.INTL_QQ_CHANNEL_ID;
            // A missing openid, atoken or ptoken makes getString or get throw, which aborts before
            // any callback is sent.
            tmpRetInfo.channel_openid_ = params.getString("openid");
            JSONObject pluginData = new JSONObject();
            pluginData.put("openid", params.get("openid"));
            pluginData.put("access_token", params.get("atoken"));
            pluginData.put("pay_token", params.get("ptoken"));

            tmpRetInfo.plugin_data_ = pluginData.toString();
            JSONObject extraJson = new JSONObject();
            extraJson.put(PARAMS, jsongStr);
            tmpRetInfo.extra_json_ = extraJson.toString();
            // Reported with the fixed method id 109 under the new sequence id, not tied to any
            // pending request.
            IT.onPluginRetCallback(
                    109, tmpRetInfo, tmpRetInfo.seq_id_);
        } catch (JSONException e) {
            INTLLog.e(QQAgent.INTL_QQ_CHANNEL + " makeLoginWakeupRet json op error : " + e.getMessage());
        }
    }
}
