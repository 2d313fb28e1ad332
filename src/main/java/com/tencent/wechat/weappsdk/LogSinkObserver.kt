/*
 * Hears of a change of the log sink and records it in the new sink.
 */
package com.tencent.wechat.weappsdk

object LogSinkObserver {
    fun onSinkChanged(previous: LogSink?, current: LogSink) {
        current.log("LogSinkObserver", "log sink changed from ${previous?.javaClass?.simpleName ?: "logcat"}")
    }
}
