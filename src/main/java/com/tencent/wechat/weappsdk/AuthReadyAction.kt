/*
 * Completes a successful login by setting the shared state holder to READY, notifying state
 * listeners, then passing a TdiAuthCode.OK result with the message to the caller.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.WeAppApiResult

// Runs once the login has been confirmed: marks the SDK as READY and reports success.
internal class AuthReadyAction(
    val session: AuthContext,
    val callback: (WeAppApiResult<Any>) -> Unit,
    val message: String
) : () -> Unit {
    override fun invoke() {
        val holder = session.stateHolder
        holder.state.set(AuthState.READY)
        holder.notifyState(AuthState.READY)
        callback(WeAppApiResult(TdiAuthCode.OK, message))
    }
}
