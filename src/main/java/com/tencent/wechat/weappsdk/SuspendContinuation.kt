/*
 * Coroutine frame for BrandSessionRegistry.handle. On resume it stores the incoming result, sets
 * the top bit of label, and calls owner.handle again with itself, so label, handler, state and
 * result carry progress between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.wechat.weappsdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(val owner: BrandSessionRegistry, completion: Continuation<Any?>) :
        ContinuationImpl(completion) {

    var label: Int = 0
    var handler: BrandSessionRegistry? = null
    var state: ContinuationState? = null
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.handle(null, 0, this)
    }
}
