/*
 * Handles the showMinigameDebugActivity bridge call by asking the mini-game SDK's internal API to
 * start its debug activity.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import org.json.JSONObject

class JsApiShowMinigameDebugActivity : BaseJsApi() {
    companion object {
        const val NAME = "showMinigameDebugActivity"
    }

    /**
     * The request data is not read. Both outcomes report OK, and only the message tells a failed
     * start apart.
     */
    override fun invoke(appId: String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        val success = WxaExtendBaseContxt.getMiniGameSdkInternalApi().startWxaDebugActivityInternal()
        if (success)
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK, null, null)
        else
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
                "Failed to jump to mini debug activity", null)
    }

    override fun name(): String {
        return NAME
    }
}
