/*
 * Wraps one main-thread Handler for posting, delaying and cancelling Runnables. The Handler is
 * created on first use from the application's main looper, so the application must be set before
 * post, postDelayed or a non-null removeCallbacks is called. Otherwise the non-null assertion
 * throws.
 */
package com.tencent.wxa.extendbase

import android.os.Handler
import android.os.Looper

object MainHandler {
    private val handler by lazy { Handler(WxaExtendBaseContxt.application!!.mainLooper) }

    fun isMainThread(): Boolean {
        return Thread.currentThread().id == Looper.getMainLooper().thread.id
    }

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Runs the runnable at once when already on the main thread; otherwise it is queued and runs
     * later.
     */
    fun postInMainThread(runnable: Runnable) {
        if (isMainThread()) {
            runnable.run()
        } else
            post(runnable)
    }

    fun removeCallbacks(runnable: Runnable?) {
        if (runnable == null) return
        handler.removeCallbacks(runnable)
    }
}
