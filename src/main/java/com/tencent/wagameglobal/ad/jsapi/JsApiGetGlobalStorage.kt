/*
 * Handles the getGlobalStorage bridge call by reading one string from GameGlobalStorage and
 * returning the key with its value.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wagameglobal.GameGlobalStorage
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import org.json.JSONObject

class JsApiGetGlobalStorage : BaseJsApi() {
    companion object {
        const val NAME = "getGlobalStorage"
    }

    override fun invoke(appId:String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        // Null data and a missing key both become "" and are rejected below.
        val key: String = data?.optString("key") ?: ""

        if (key.isEmpty()) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "getGlobalStorage failed\uff0ckey can not be null", null)
            return
        }

        // An absent key yields the default "", which the caller cannot tell apart from a stored
        // empty string.
        val value = GameGlobalStorage.getString(key, "")

        val retData = JSONObject()
        retData.put("key", key)
        retData.put("value", value)

        jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
            "getGlobalStorage ok", retData)
    }

    override fun name(): String {
        return NAME
    }
}
