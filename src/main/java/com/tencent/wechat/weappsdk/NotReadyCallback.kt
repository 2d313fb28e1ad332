/*
 * Usable as a no-argument callback. Each invocation hands a notReady result in the Unknown state
 * to the wrapped AuthResultCallback.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApiResult

/** SDK 状态不可用回调，以 [TdiAuthState.Unknown] 返回 notReady 结果。 */
class NotReadyCallback(
    private val callback: AuthResultCallback
) : () -> Unit {
    override fun invoke() {
        callback.onResult(WeAppApiResult.notReady(TdiAuthState.Unknown))
    }
}
