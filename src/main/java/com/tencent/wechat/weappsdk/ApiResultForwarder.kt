/*
 * Lets an API-style result callback feed an IPC AuthResultCallback, passing the WeAppApiResult
 * object itself on as the IPC result.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.WeAppApiResult

// Forwards the API result to the IPC result callback.
internal class ApiResultForwarder(val sink: AuthResultCallback) : (WeAppApiResult<Any>) -> Unit {
    override fun invoke(result: WeAppApiResult<Any>) {
        sink.onResult(result)
    }
}
