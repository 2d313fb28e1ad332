package com.tencent.tv.core.galileo

import com.tencent.galileo.android.sdk.logger.IGalileoLogger
import com.tencent.tv.core.log.TVLog

/**
 * Sends the telemetry SDK's log lines to TVLog.
 */
class GaLiLeoLogAdapter : IGalileoLogger {

    override fun i(tag: String, msg: String) = TVLog.i(tag, msg)

    override fun w(tag: String, msg: String) = TVLog.w(tag, msg)

    override fun e(tag: String, msg: String) = TVLog.e(tag, msg)
}
