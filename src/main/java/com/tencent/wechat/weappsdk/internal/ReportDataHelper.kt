/*
 * Answers report-data requests that arrive as IPC tasks by handing them to the auth state holder
 * of the process's AuthContext. The reply goes back through the caller's AuthResultCallback,
 * either at once or later from the queued action or the not-ready handler.
 */
package com.tencent.wechat.weappsdk.internal

import com.tencent.wechat.weappsdk.AuthContext
import com.tencent.wechat.weappsdk.AuthResultCallback
import com.tencent.wechat.weappsdk.EmptyParcelable
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.ReportDataInput
import com.tencent.wechat.weappsdk.ReportDataNotReadyHandler
import com.tencent.wechat.weappsdk.ReportKvDataAction
import com.tencent.wechat.weappsdk.TaskHandler

/**
 * Handles report-data requests received over IPC.
 */
object ReportDataHelper {

    internal class ReportDataHandlerTask : TaskHandler<ReportDataInput> {
        override fun invoke(input: ReportDataInput, callback: AuthResultCallback) {
            // SDK not initialized in this process: respond success immediately.
            val api = AuthContext.apiInstance as? AuthContext
            // When apiInstance is null or is not an AuthContext, the caller is still sent SUCCESS,
            // so it always gets a reply.
            if (api == null) {
                Logger.error("ReportDataHelper", "reportData IPC handler: SDK not initialized", null)
                callback.onResult(EmptyParcelable.SUCCESS)
                return
            }
            val notReadyHandler = ReportDataNotReadyHandler(callback)
            api.authStateHolder.runWhenReady(
                ReportKvDataAction(input, callback),
                notReadyHandler,
            )
        }
    }

}
