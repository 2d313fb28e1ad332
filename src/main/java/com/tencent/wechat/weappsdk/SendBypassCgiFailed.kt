/*
 * Invoked with the SDK's non-ready state. It logs that state and answers the bypass callback with
 * -1 and an empty byte array.
 */
package com.tencent.wechat.weappsdk

internal class SendBypassCgiFailed(
    private val callback: (Int, ByteArray) -> Unit
) : (AuthState) -> Unit {
    override fun invoke(p1: AuthState) {
        Logger.error("WeAppInternalApiImpl", "sendBypassCgi failed: SDK not ready ($p1)", null)
        callback(-1, ByteArray(0))
    }
}
