/*
 * Logs as an error that reporting the launch result for this runtime id failed.
 */
package com.tencent.wechat.weappsdk

internal class LaunchFailureLogger(private val runtimeId: Int) : () -> Unit {
    override operator fun invoke() {
        Logger.e(
            "WeAppCppToEmbedderImpl",
            "runtime[" + this.runtimeId + "] notify launch result failed",
            null as Throwable?
        )
    }
}
