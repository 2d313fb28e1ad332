/*
 * Reports through the host's callback that canvas removal for id finished.
 */
package com.tencent.wechat.weappsdk

class CanvasRemoveDispatcher(val host: SystemUiDispatcher, val id: Long) : () -> Unit {
    override fun invoke() {
        host.callback.onOnGameScreenCanvasRemoveComplete(id)
    }
}
