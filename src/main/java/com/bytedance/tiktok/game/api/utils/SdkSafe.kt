package com.bytedance.tiktok.game.api.utils

import android.util.Log

/**
 * SDK 边界 helper：把回调代码统一包住 try/catch。
 *
 *  - 任何 Throwable 都只走 Log.e（带 Throwable）记录，不向上传播；
 *  - `RUNTIME_USER_MESSAGE` 是 SDK 内部异常时可对外使用的固定 message。
 */
object SdkSafe {

    /**
     * SDK 边界发生 RuntimeException 时使用的统一 message。
     */
    const val RUNTIME_USER_MESSAGE = "SDK Internal error"

    /** 对 [block] 做 try/catch，任何 Throwable 都被记录到 Logcat，不向上传播。 */
    fun safeDeliver(tag: String, block: () -> Unit) {
        // Catching Throwable rather than Exception means errors thrown by the block are also
        // swallowed here. The caller's own flow always continues after it.
        try {
            block()
        } catch (t: Throwable) {
            Log.e(tag, "callback threw", t)
        }
    }

    /** 把一段失败统一以 Log 的形式记录（不影响调用方继续走预期回调）。 */
    fun logRuntime(where: String, t: Throwable) {
        Log.e(where, "sdk runtime error", t)
    }
}
