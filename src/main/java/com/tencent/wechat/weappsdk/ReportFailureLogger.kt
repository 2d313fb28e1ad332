/*
 * A shared callback that logs a not-ready error including the given AuthState and does nothing
 * else.
 */
package com.tencent.wechat.weappsdk

/** 数据上报失败回调：记录 SDK 未就绪的错误日志。 */
class ReportFailureLogger : (AuthState) -> Unit {
    override fun invoke(value: AuthState) {
        SdkLogger.error("ReportDataHelper", "reportData failed: SDK not ready ($value)", null)
    }

    companion object {
        val instance = ReportFailureLogger()
    }
}
