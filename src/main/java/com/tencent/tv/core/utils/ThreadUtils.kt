package com.tencent.tv.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs block on the UI thread: at once when called there, else posted. Null means it could not
     * be posted (the main looper is quitting).
     */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit): Any? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return Unit
        }
        return if (mainHandler.post(block)) Unit else null
    }
}
