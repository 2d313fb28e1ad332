/*
 * Runs the runtime's UI work on the main thread: post always queues the block, execute runs it
 * at once when already on the main thread and queues it otherwise.
 */
package com.tencent.wechat.weappsdk

import android.os.Handler
import android.os.Looper

object ThreadHelper {
    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    fun execute(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else post(block)
    }
}

/** Same as ThreadHelper.execute, for the view containers. */
fun onMainThread(block: () -> Unit) = ThreadHelper.execute(block)
