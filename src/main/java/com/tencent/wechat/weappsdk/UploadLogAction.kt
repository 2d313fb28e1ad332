/*
 * Starts a native log upload for the given type and level when invoked. The result code is
 * reported to the listener if there is one.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper

class UploadLogAction(
    private val logType: Int,
    private val logLevel: Int,
    private val listener: WeAppApi.UploadLogResultListener?
) : () -> Unit {

    fun requestUpload() {
        ILinkJNIHelper.requestUploadLog(logType, logLevel) { res -> notifyUploadResult(listener, res) }
    }

    override fun invoke() {
        requestUpload()
    }

    companion object {
        @JvmStatic
        fun notifyUploadResult(listener: WeAppApi.UploadLogResultListener?, res: Int) {
            // Code 0 gives an empty message; any other code, for example 3, gives "Upload failed
            // with code 3".
            listener?.onUploadComplete(res, if (res == 0) "" else "Upload failed with code $res")
        }
    }
}
