/*
 * The runtime's log: each line goes to the sink when one is set, else to android.util.Log. Lines
 * below level are dropped (0 verbose, 1 debug, 2 info, 3 warn, 4 error).
 */
package com.tencent.wechat.weappsdk

import android.util.Log

object Logger {
    @JvmStatic
    var level = 2

    @JvmStatic
    var sink: LogSink? = null

    @JvmStatic
    fun info(tag: String, msg: String, error: Throwable?) = write(2, tag, msg, error)

    @JvmStatic
    fun warn(tag: String, msg: String, error: Throwable?) = write(3, tag, msg, error)

    @JvmStatic
    fun error(tag: String, msg: String, error: Throwable?) = write(4, tag, msg, error)

    @JvmStatic
    fun i(tag: String, msg: String, error: Throwable?) = info(tag, msg, error)

    @JvmStatic
    fun e(tag: String, msg: String, error: Throwable?) = this.error(tag, msg, error)

    @JvmStatic
    fun d(tag: String, msg: String, error: Throwable?) = write(1, tag, msg, error)

    @JvmStatic
    fun printErrStackTrace(tag: String, error: Throwable, msg: String) = this.error(tag, msg, error)

    /** Debug line; args fill format specifiers in msg, and a Throwable among them is logged with it. */
    @JvmStatic
    fun log(tag: String, msg: String, vararg args: Any?) {
        val formatArgs = args.filter { it !is Throwable }
        val text = if (formatArgs.isEmpty()) msg else String.format(msg, *formatArgs.toTypedArray())
        write(1, tag, text, args.firstOrNull { it is Throwable } as Throwable?)
    }

    private fun write(priority: Int, tag: String, msg: String, error: Throwable?) {
        if (priority < level) return
        val out = sink
        if (out != null) {
            out.log(priority, "[$tag] $msg", error)
        } else {
            Log.println(priority + 2, tag, if (error == null) msg else msg + "\n" + Log.getStackTraceString(error))
        }
    }
}

typealias SdkLogger = Logger
