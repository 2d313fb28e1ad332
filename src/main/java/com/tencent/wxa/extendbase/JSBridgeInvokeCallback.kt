/*
 * Callback that reports a JS bridge call's outcome with a message and JSON data.
 */
package com.tencent.wxa.extendbase

import org.json.JSONObject

interface JSBridgeInvokeCallback {
    enum class JSBridgeResult {
        OK,
        FAIL,
        CANCEL,
    }

    fun callback(result: JSBridgeResult, msg: String?, data: JSONObject?)
}
