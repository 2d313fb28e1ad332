/*
 * The types a runtime's JS API handlers and events are built on: the component a call is made on
 * (a RuntimeContext), the one its response goes to, and the bases of handlers and events.
 */
package com.tencent.wechat.weappsdk

import org.json.JSONException
import org.json.JSONObject

/** The component a JS API call acts on. */
interface ApiHandler

/** The component a JS API call's response goes to. */
interface ResponseHandler

abstract class BaseApiHandler

/** A JS API whose call comes with JSON data and names a page view (viewId). */
abstract class JsonHandler {
    abstract fun handle(handler: ApiHandler, callbackId: Int, json: JSONObject)

    @Throws(JSONException::class)
    abstract fun getViewId(json: JSONObject): Int
}

/** An event the runtime sends to the game's JS. */
abstract class JsEvent
