/*
 * Drives a custom login request. invoke claims the LOGGING_IN state, then passes the credentials
 * to ILinkJNIHelper.loginAsyncExt, whose completion goes to onLoginResult. On success, the state
 * moves to READY only through AuthReadyAction, which is handed to notifyILinkLoginSuccess. On
 * failure, the state returns to NO_AUTH so that a later call can start again.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper

// Starts a custom login through ILinkJNIHelper.loginAsyncExt and reports the result to the callback.
internal class LoginRequestAction(
    val session: AuthContext,
    val callback: (WeAppApiResult<Any>) -> Unit,
    val userName: String,
    val password: String,
    val scene: Int
) : () -> Unit {

    override fun invoke() {
        startLogin()
    }

    private fun startLogin() {
        // Atomically claim the NO_AUTH → LOGGING_IN transition so that a concurrent
        // call cannot start a second login.
        if (!session.stateHolder.state.compareAndSet(AuthState.NO_AUTH, AuthState.LOGGING_IN)) {
            // State transition failed — reject based on the current state.
            val current = session.stateHolder.state.get()
            // The state is not changed on this path. For example, a second call while the first is
            // pending finds LOGGING_IN and gets AuthInProgress, and a call after success finds
            // READY and gets AlreadyAuthed.
            val rejection: Pair<TdiAuthCode, String> = when (current) {
                AuthState.LOGGING_IN  -> Pair(TdiAuthCode.AuthInProgress, "login already in progress")
                AuthState.LOGGING_OUT -> Pair(TdiAuthCode.AuthInProgress, "logout in progress")
                AuthState.READY       -> Pair(TdiAuthCode.AlreadyAuthed, "already authed")
                else                  -> Pair(TdiAuthCode.Unknown, "unexpected state: $current")
            }
            Logger.error("WeAppApiImpl", "sendCustomAuth rejected: ${rejection.second}", null)
            callback(WeAppApiResult(rejection.first, rejection.second))
            return
        }

        // The lambda captures session and callback, so the static onLoginResult can finish the
        // flow without this instance.
        ILinkJNIHelper.loginAsyncExt(userName, password, scene) { errorCode, errMsg ->
            onLoginResult(session, callback, errorCode, errMsg)
        }
    }

    companion object {
        @JvmStatic
        internal fun onLoginResult(session: AuthContext, callback: (WeAppApiResult<Any>) -> Unit, errorCode: Int, errMsg: String) {
            // Zero means success. Any other code gives a NormalErr result: errorCode -1 with
            // errMsg "timeout" yields "timeout (code=-1)".
            if (errorCode == 0) {
                // AuthReadyAction moves the state to READY once the login is confirmed.
                ILinkJNIHelper.notifyILinkLoginSuccess(
                    AuthReadyAction(session, callback, errMsg)
                )
            } else {
                val holder = session.stateHolder
                // Resetting to NO_AUTH lets the compareAndSet in startLogin succeed on a retry.
                holder.state.set(AuthState.NO_AUTH)
                holder.notifyState(AuthState.NO_AUTH)
                callback(WeAppApiResult(TdiAuthCode.NormalErr, "$errMsg (code=$errorCode)"))
            }
        }
    }
}
