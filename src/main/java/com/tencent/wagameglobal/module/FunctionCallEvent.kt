package com.tencent.wagameglobal.module

import org.json.JSONObject

/**
 * The answer to a native-to-JS function call: its result, or the timeout when none came in time.
 */
interface FunctionCallEvent {
    fun onResult(requestId: String, success: Boolean, data: JSONObject?)

    fun onTimeOut(requestId: String)
}
