/*
 * Runs a block on the main thread: inline before returning when already there, otherwise later,
 * posted to UiExecutor.main inside a MainThreadTask.
 */
package com.tencent.wechat.weappsdk

import android.os.Looper

object MainThreadRunner {
    /**
     * 在主线程执行；当前已在主线程时直接执行。
     */
    fun runOnMainThread(run: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            run()
        } else {
            UiExecutor.main.post(MainThreadTask(run))
        }
    }
}
