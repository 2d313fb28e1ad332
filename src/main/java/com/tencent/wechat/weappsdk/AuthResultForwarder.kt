/*
 * Adapts an untyped result into AuthResultCallback; a value that is not a WeAppApiResult makes the
 * cast throw.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.WeAppApiResult

internal class AuthResultForwarder(
        private val forwarder: AuthResultCallback
) : (Any) -> Unit {

    override fun invoke(result: Any) {
        val apiResult = result as WeAppApiResult<*>
        forwarder.onResult(apiResult)
    }
}
