/*
 * Suspends a coroutine until the router's orientation matches the requested one; when they differ,
 * only a later call to pendingCallback resumes it.
 */
package com.tencent.wechat.weappsdk

import kotlin.coroutines.Continuation

// Resumes right away when the target is already reached; otherwise applies it
// and resumes from the pending callback.
internal class WaitUntilStateRunnable(
    val waiter: WeAppRouter,
    val continuation: Continuation<Unit>
) : Runnable {
    override fun run() {
        if (waiter.orientationName == waiter.requestedOrientation) {
            // Target already reached — resume immediately.
            continuation.resumeWith(Result.success(Unit))
        } else {
            waiter.applyOrientation()
            // ResumeAfterClearAction clears this field before resuming, so each wait leaves no
            // callback behind.
            waiter.pendingCallback = ResumeAfterClearAction(waiter, continuation)
        }
    }
}
