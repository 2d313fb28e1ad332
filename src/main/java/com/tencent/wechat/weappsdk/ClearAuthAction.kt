/*
 * Starts a logout only from READY. An atomic compare-and-set to LOGGING_OUT lets one caller
 * through, while any other state gets an immediate error result. The accepted path registers a
 * logout listener whose code and message are passed through WeAppEmbedderCaller.runCallback to
 * AuthResultHandler, which sets the final state and answers the callback.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.WeAppManager
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.WeAppApiResult

internal class ClearAuthAction(
    private val context: AuthContext,
    private val callback: (Any?) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        if (
            !context.stateHolder.state.compareAndSet(AuthState.READY, AuthState.LOGGING_OUT)
        ) {
            val current = context.stateHolder.state.get()
            // Maps the observed state to a rejection reason. The state is read after the failed
            // swap, so it may differ from the one that blocked it.
            val (code, msg) = when (current) {
                AuthState.NO_AUTH -> TdiAuthCode.NotAuthed to "not authed"
                AuthState.LOGGING_IN -> TdiAuthCode.AuthInProgress to "login in progress"
                AuthState.LOGGING_OUT -> TdiAuthCode.AuthInProgress to "logout already in progress"
                else -> TdiAuthCode.Unknown to "unexpected state: $current"
            }
            Logger.e("WeAppApiImpl", "clearAuth rejected: $msg", null)
            callback(WeAppApiResult(code, msg))
        } else {
            WeAppManager.addLogoutListener(
                { code, message->
                    WeAppEmbedderCaller.instance.runCallback(
                        CallbackTask {
                            AuthResultHandler.handleAuthResult(
                                code,
                                context,
                                callback,
                                message
                            )
                        }
                    )
                }
            )
        }
    }
}
