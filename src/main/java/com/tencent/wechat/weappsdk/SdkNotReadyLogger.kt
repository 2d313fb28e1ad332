/*
 * Logs the state that blocked a debug message; it sends nothing and has no other effect.
 */
package com.tencent.wechat.weappsdk

/**
 * Logs that sendDebugMsg was dropped because the SDK is not in a usable state.
 */
internal object SdkNotReadyLogger : (Any) -> Unit {
    override fun invoke(p: Any) {
        // The cast requires callers to pass an AuthState; any other value throws
        // ClassCastException.
        Logger.error("WeAppInternalApiImpl", "sendDebugMsg failed: SDK not ready (${p as AuthState})", null)
    }
}
