/*
 * Handles the setGameClientBehaviour bridge call. It sets a named boolean behaviour on the
 * GameClientManager client for the calling appId.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wagameglobal.GameClientManager
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import org.json.JSONObject

class JsApiSetGameClientBehaviour: BaseJsApi() {
    companion object {
        const val NAME = "setGameClientBehaviour"
    }

    override fun invoke(appId:String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        if(data == null){
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "data can not be null", null)
            return
        }

        val key: String = data.optString("key") ?: ""
        // optBoolean accepts true/false or the strings "true"/"false". A missing or other value
        // gives false, so omitting value sets the behaviour to false.
        val value: Boolean = data.optBoolean("value", false)

        if (key.isEmpty()) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "key can not be null", null)
            return
        }

        // The appId picks the client, so behaviours are kept per mini game.
        GameClientManager.getClient(appId).setBehaviour(key, value)

        jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
            "setGameClientBehaviour ok", null)
    }

    override fun name(): String {
        return NAME
    }
}
