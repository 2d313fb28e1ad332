/*
 * Reports through the host's callback that a canvas style change for id finished.
 */
package com.tencent.wechat.weappsdk

class CanvasStyleDispatcher(val host: SystemUiDispatcher, val id: Long) : () -> Unit {
    override fun invoke() {
        host.callback.onOnGameScreenCanvasStyleChangeComplete(id)
    }
}
