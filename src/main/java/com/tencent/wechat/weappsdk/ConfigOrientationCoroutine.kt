/*
 * Turns a runtime's screen to the orientation the core asks for ("landscape" or "portrait") and
 * completes the request once the screen reports it, or at once when the runtime has no screen yet
 * (its activity takes the orientation when it attaches) or nothing is asked.
 */
package com.tencent.wechat.weappsdk

import kotlinx.coroutines.CoroutineScope

class ConfigOrientationCoroutine(
    private val orientation: String?,
    private val runtimeId: Int,
    private val holder: SystemUiDispatcher,
    private val requestId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ThreadHelper.post {
            val router = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes[runtimeId] }?.router
            var done = false
            val complete = {
                if (!done) {
                    done = true
                    router?.pendingCallback = null
                    holder.callback.onConfigDeviceOrientationForGameComplete(requestId)
                }
            }
            if (router == null || orientation.isNullOrEmpty()) {
                complete()
                return@post
            }
            router.requestedOrientation = orientation
            router.pendingCallback = complete
            router.applyOrientation()
            if (router.viewRoot == null || router.orientationName == orientation) complete()
        }
    }
}
