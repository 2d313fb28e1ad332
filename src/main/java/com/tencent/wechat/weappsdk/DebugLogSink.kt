/*
 * The sink of debug logging: every line, whatever the level, goes to android.util.Log under one tag.
 */
package com.tencent.wechat.weappsdk

import android.util.Log

class DebugLogSink : LogSink {
    override fun log(type: Int, code: Int, value: Long, key: String?, message: String?) {
        Log.d(TAG, "$key $code $value $message")
    }

    override fun log(type: Int, message: String?, error: Throwable?) {
        Log.println(maxOf(Log.DEBUG, type + 2), TAG, if (error == null) "$message" else "$message\n" + Log.getStackTraceString(error))
    }

    override fun log(key: String?, type: Int, code: Int, value: Long, message: String?, flag: Boolean) {
        Log.d(TAG, "$key $type $code $value $message")
    }

    override fun log(key: String?, message: String?) {
        Log.d(TAG, "$key $message")
    }

    companion object {
        private const val TAG = "MicroMsg.SDK.Log"
    }
}
