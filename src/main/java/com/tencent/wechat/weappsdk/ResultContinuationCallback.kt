/*
 * Bridges a callback-style result into a suspended coroutine; because a continuation may be
 * resumed only once, this must be invoked at most once.
 */
package com.tencent.wechat.weappsdk

import kotlin.coroutines.Continuation

// Resumes the continuation with the delivered result.
internal class ResultContinuationCallback(val continuation: Continuation<AsyncCallResult>) : (AsyncCallResult) -> Unit {
    override fun invoke(result: AsyncCallResult) {
        continuation.resumeWith(Result.success(result))
    }
}
