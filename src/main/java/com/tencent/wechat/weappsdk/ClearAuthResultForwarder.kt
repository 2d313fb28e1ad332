/*
 * Adapts an untyped clearAuth result into AuthResultCallback; values that are not a WeAppApiResult
 * make the cast throw.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.WeAppApiResult

internal class ClearAuthResultForwarder(
        private val forwarder: AuthResultCallback
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        val apiResult = result as WeAppApiResult<*>
        forwarder.onResult(apiResult)
    }
}
