/*
 * Opens a brand session from the launch params and mode, sets it up, and only after setup returns
 * reports completion for requestId to the host callback.
 */
package com.tencent.wechat.weappsdk

class LaunchRuntimeCoroutine(
    private val launchParams: LaunchParams,
    private val launchMode: Int,
    private val callbackHolder: SystemUiDispatcher,
    private val requestId: Long
) {
    suspend fun run() {
        val session = BrandSessionRegistry.instance.open(
            launchParams = launchParams,
            launchMode = launchMode
        )
        session.setup(false, 0, null)
        callbackHolder.callback.onRequestLaunchRuntimeComplete(requestId = requestId)
    }
}
