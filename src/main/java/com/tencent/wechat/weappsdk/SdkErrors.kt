/*
 * Errors the bridge raises toward the core for requests the embedder does not handle.
 */
package com.tencent.wechat.weappsdk

object SdkErrors {
    fun notImplemented(dispatcher: SystemUiDispatcher, message: String): Throwable {
        Logger.error("WeAppCppToEmbedderImpl", "request not handled by $dispatcher", null)
        return NotImplementedError(message)
    }
}
