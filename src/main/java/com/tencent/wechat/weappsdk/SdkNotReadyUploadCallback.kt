/*
 * Answers a log-upload request made while the SDK is not ready. It logs an error and reports -1,
 * with the current state, to the listener if there is one.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.WeAppApi

class SdkNotReadyUploadCallback(private val listener: WeAppApi.UploadLogResultListener?) : (AuthState) -> Unit {
    override fun invoke(curState: AuthState) {
        Logger.e("WeAppApiImpl", "requestUploadLogFiles failed: SDK not ready ($curState)", null)
        listener?.onUploadComplete(-1, "SDK not ready: $curState")
    }
}
