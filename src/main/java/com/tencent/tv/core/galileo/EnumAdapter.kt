/*
 * Translates integer codes sent by callers into OpenTelemetry enums: severities for log records
 * and status codes for ending spans.
 */
package com.tencent.tv.core.galileo

import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.sdk.logs.data.Severity

object EnumAdapter {

    /**
     * Follows the OpenTelemetry severity-number scale, 1 to 24 in four-step bands from TRACE to
     * FATAL; for example 17 gives ERROR, and 0 or 25 gives UNDEFINED_SEVERITY_NUMBER.
     */
    fun getSeverity(int: Int): Severity {
        return when (int) {
            5 -> Severity.DEBUG
            6 -> Severity.DEBUG2
            7 -> Severity.DEBUG3
            8 -> Severity.DEBUG4
            17 -> Severity.ERROR
            18 -> Severity.ERROR2
            19 -> Severity.ERROR3
            20 -> Severity.ERROR4
            21 -> Severity.FATAL
            22 -> Severity.FATAL2
            23 -> Severity.FATAL3
            24 -> Severity.FATAL4
            9 -> Severity.INFO
            10 -> Severity.INFO2
            11 -> Severity.INFO3
            12 -> Severity.INFO4
            1 -> Severity.TRACE
            2 -> Severity.TRACE2
            3 -> Severity.TRACE3
            4 -> Severity.TRACE4
            13 -> Severity.WARN
            14 -> Severity.WARN2
            15 -> Severity.WARN3
            16 -> Severity.WARN4
            else -> Severity.UNDEFINED_SEVERITY_NUMBER
        }
    }

    /**
     * 1 gives OK and 2 gives ERROR; any other value, including 0, gives UNSET.
     */
    fun getEndStatus(int: Int): StatusCode {
        return when (int) {
            1 -> StatusCode.OK
            2 -> StatusCode.ERROR
            else -> StatusCode.UNSET
        }
    }
}
