/*
 * A JS API of the extension layer: made new for each call (no-argument constructor), it answers
 * through the callback.
 */
package com.tencent.wxa.extendbase

import org.json.JSONObject

abstract class BaseJsApi {
    abstract fun invoke(appId: String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback)

    abstract fun name(): String?
}
