/*
 * Reports a clearAuth attempt made before SDK initialization: it logs an error and hands the
 * callback a SdkNotInit result.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.WeAppApiResult

internal class SdkNotInitCallback(private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        Logger.e("WeAppApiImpl", "clearAuth failed: SDK not initialized", null)
        val result = WeAppApiResult(TdiAuthCode.SdkNotInit, "SDK not initialized")
        callback(result)
    }
}
