/*
 * Defines the contract between mini-program JavaScript and host-supplied extension APIs. The host
 * registers an InvokeHandler that receives each call by app id, API name and JSON data, and
 * answers through InvokeCallback with an ErrMsg status. sendJSEvent pushes events the other way.
 */
package com.tencent.wechat.weappsdk.api

import java.lang.reflect.InvocationTargetException
import org.json.JSONException
import org.json.JSONObject

interface WeAppExtendApiJSBridge {
    enum class ErrMsg {
        OK,
        FAIL,
        CANCEL,
    }

    interface InvokeCallback {
        fun callback(errMsg: ErrMsg, errDescription: String?, data: JSONObject?)
    }

    interface InvokeHandler {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
            JSONException::class,
        )
        fun invoke(weAppId: String, apiName: String, data: JSONObject?, callback: InvokeCallback): Boolean
    }

    fun setInvokeHandler(invokeHandler: InvokeHandler?)
    fun sendJSEvent(weAppId: String, eventName: String, data: JSONObject?)
}
