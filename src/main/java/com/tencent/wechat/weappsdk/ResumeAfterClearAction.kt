/*
 * WaitUntilStateRunnable stores this action as the router's pendingCallback while waiting for an
 * orientation change.
 */
package com.tencent.wechat.weappsdk

import kotlin.coroutines.Continuation

// Clears the pending callback and resumes the waiting coroutine.
internal class ResumeAfterClearAction(
    val waiter: WeAppRouter,
    val continuation: Continuation<Unit>
) : () -> Unit {
    override fun invoke() {
        // Clearing the field first means no used callback is left on the router once the coroutine
        // continues.
        waiter.pendingCallback = null
        continuation.resumeWith(Result.success(Unit))
    }
}
