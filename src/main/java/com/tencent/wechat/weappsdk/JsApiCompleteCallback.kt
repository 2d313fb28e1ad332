/*
 * Relays a JS API result to the dispatcher's callback, tagged with the requestId captured when the
 * callback was created.
 */
package com.tencent.wechat.weappsdk

internal class JsApiCompleteCallback(val holder: SystemUiDispatcher, val requestId: Long) : (JsApiResult) -> Unit {
    override fun invoke(result: JsApiResult) {
        holder.callback.onCallEmbedderJsApiComplete(requestId, result)
    }
}
