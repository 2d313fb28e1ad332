/*
 * Finishes a logout. A zero code clears the stored auth flag and moves the state to NO_AUTH; any
 * other code returns it to READY so clearAuth can be retried. The new state is set, then
 * published, and the callback gets an OK or NormalErr result.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper

internal object AuthResultHandler {

    @JvmStatic
    fun handleAuthResult(
            code: Long,
            context: AuthContext,
            callback: (Any?) -> Unit,
            message: String
    ) {

        val success = code == 0L

        if (success) {
            // 登出成功: 清除登录标记
            ILinkJNIHelper.hasAuth = false
        }

        // 根据登出结果更新登录状态
        val newState = if (success) {
            AuthState.NO_AUTH
        } else {
            AuthState.READY
        }
        context.stateHolder.apply {
            state.set(newState)
            publish(newState)
        }

        val result = if (success) {
            WeAppApiResult(
                    errCode = TdiAuthCode.OK,
                    errMsg = message
            )
        } else {
            // The failing code is appended to the message; for example, code 5 gives "<message>
            // (code=5)".
            WeAppApiResult(
                    errCode = TdiAuthCode.NormalErr,
                    errMsg = "$message (code=$code)"
            )
        }

        callback(result)
    }
}
