/*
 * Fallback handler that receives the blocking AuthState when reportData arrives too early.
 */
package com.tencent.wechat.weappsdk

/**
 * Answers a reportData IPC request when the SDK is not ready: logs the state and completes the request.
 */
internal class ReportDataNotReadyHandler(
    val sink: AuthResultCallback
) : (Any) -> Unit {
    override fun invoke(p: Any) {
        Logger.error("ReportDataHelper", "reportData IPC handler: SDK not ready (${p as AuthState})", null)
        // The request is still answered with SUCCESS, so the IPC caller always gets a reply even
        // though nothing was reported.
        sink.onResult(EmptyParcelable.SUCCESS)
    }
}
