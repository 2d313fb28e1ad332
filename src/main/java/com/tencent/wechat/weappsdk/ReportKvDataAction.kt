/*
 * Deferred action that sends logId and value to ILinkJNIHelper.reportKvData, then replies to the
 * IPC sink.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper

/**
 * Reports the key/value data through ILinkJNIHelper and completes the IPC request.
 */
internal class ReportKvDataAction(
    val reportInput: ReportDataInputData,
    val sink: AuthResultCallback
) : () -> Unit {
    override fun invoke() {
        ILinkJNIHelper.reportKvData(reportInput.logId, reportInput.value)
        // The reply is SUCCESS whenever reportKvData returns without throwing.
        sink.onResult(EmptyParcelable.SUCCESS)
    }
}
