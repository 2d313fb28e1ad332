/*
 * Writes tagged messages to logcat at six numbered levels, but only warn, error and assert ever
 * reach it. log picks the path: a caller-forced print goes straight to the chunking printLog,
 * otherwise the level helpers print only when TVSDK.isDebug is true. Long messages are split into
 * 4000-character pieces, each tagged with an AndroidTV_ prefix.
 */
package com.tencent.tv.core.log

import android.util.Log

import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.utils.getSoftValue

import kotlin.ranges.coerceAtMost

object TVLog {

    private const val LOG_MAX_LENGTH = 4000

    private var isPrintConsole = false

    private fun isPrintConsole(): Boolean {
        return TVSDK.isDebug
    }

    /**
     * Splits msg so no single logcat call exceeds LOG_MAX_LENGTH, recursing on the rest; a
     * 9000-character message goes out as 4000, 4000 and 1000 characters. Any Throwable is caught,
     * so this never throws to the caller.
     */
    private fun printLog(tag: String, level: Int, msg: String, needPrint: Boolean) {
        try {
            if (!needPrint) {
                return
            }
            var subMsg = ""
            if (msg.length > LOG_MAX_LENGTH) {
                subMsg = msg.substring(LOG_MAX_LENGTH)
            }
            printLog("AndroidTV_$tag", level, msg.substring(0, LOG_MAX_LENGTH.coerceAtMost(msg.length)))
            if (subMsg.isEmpty()) {
                return
            }
            // The unprefixed tag is passed on because the next call adds the AndroidTV_ prefix
            // again.
            printLog(tag, level, subMsg, true)
        } catch (e: Throwable) {
        }
    }

    // Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 assert
    fun log(logLevel: Int, tag: String?, msg: String?, needPrint: Boolean = false) {
        // A forced print outside debug bypasses the level helpers, which would drop it; in debug
        // the helpers print anyway. Levels outside 0..5 print nothing on either path.
        if (needPrint && !isPrintConsole() && logLevel in 0..5) {
            printLog(tag.getSoftValue(), logLevel, msg.getSoftValue(), true)
            return
        }
        when(logLevel) {
            0 -> {
                v(tag.getSoftValue(), msg.getSoftValue())
            }
            1 -> {
                d(tag.getSoftValue(), msg.getSoftValue())
            }
            2 -> {
                i(tag.getSoftValue(), msg.getSoftValue())
            }
            3 -> {
                w(tag.getSoftValue(), msg.getSoftValue())
            }
            4 -> {
                e(tag.getSoftValue(), msg.getSoftValue())
            }
            5 -> {
                wtf(tag.getSoftValue(), msg.getSoftValue())
            }
        }
    }

    fun release() {
        isPrintConsole = false
    }

    fun v(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 0, msg.getSoftValue(), isPrintConsole())
    }

    fun d(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 1, msg.getSoftValue(), isPrintConsole())
    }

    fun i(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 2, msg.getSoftValue(), isPrintConsole())
    }

    fun w(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 3, msg.getSoftValue(), isPrintConsole())
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 4, msg.getSoftValue(), isPrintConsole())
    }

    fun wtf(tag: String, msg: String, tr: Throwable? = null) {
        printLog(tag.getSoftValue(), 5, msg.getSoftValue(), isPrintConsole())
    }

    // Only warn, error and assert levels reach logcat
    private fun printLog(tag: String, level: Int, msg: String) {
        when (level) {
            3 -> Log.w(tag, msg)
            4 -> Log.e(tag, msg)
            5 -> Log.wtf(tag, msg)
        }
    }
}
