/*
 * Handles the setGlobalStorage bridge call. It stores one string in GameGlobalStorage and reports
 * OK or FAIL from the result of setString.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wagameglobal.GameGlobalStorage
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import org.json.JSONObject

class JsApiSetGlobalStorage : BaseJsApi() {
    companion object {
        const val NAME = "setGlobalStorage"
    }

    override fun invoke(appId:String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        // A missing value is stored as "". Null data leaves key empty, so the call fails below.
        val key: String = data?.optString("key") ?: ""
        val value: String = data?.optString("value") ?: ""

        if (key.isEmpty()) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "key can not be null", null)
            return
        }

        // setString's boolean result alone decides between OK and FAIL.
        val b = GameGlobalStorage.setString(key, value)
        if (b) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
                "setGlobalStorage ok", null)
        } else {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "setGlobalStorage fail", null)
        }
    }

    override fun name(): String {
        return NAME
    }
}
