/*
 * Handles the setGameActionSheetMenu bridge call. It checks that menuItems is a non-empty array
 * and passes it, together with the calling appId, to the mini-game SDK's internal API.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import org.json.JSONArray
import org.json.JSONObject

class JsApiSetGameActionSheetMenu : BaseJsApi() {
    companion object {
        const val NAME = "setGameActionSheetMenu"
    }

    override fun invoke(appId: String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        if (data == null) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "data can not be null", null)
            return
        }

        // optJSONArray returns null when the key is missing or its value is not a JSON array, such
        // as array text sent as a string. Either case fails below.
        val menuItems: JSONArray? = data.optJSONArray("menuItems")
        if (menuItems == null || menuItems.length() == 0) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "menuItems can not be null or empty", null)
            return
        }

        // The array is passed on as given, and its items are not checked here.
        WxaExtendBaseContxt.getMiniGameSdkInternalApi().setGameActionSheetMenuFromJsInternal(appId, menuItems)

        jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
            "setGameActionSheetMenu ok", null)
    }

    override fun name(): String {
        return NAME
    }
}
