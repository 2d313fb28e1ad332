/*
 * When invoked, answers the wrapped callback with a not-ready API result that carries an Unknown
 * auth state.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApiResult

private class NotReadyResultCallback(
    private val callback: (WeAppApiResult) -> Unit
) : () -> Unit {
    override fun invoke() {
        val result = WeAppApiResult.notReady(TdiAuthState.Unknown)
        callback(result)
    }
}
