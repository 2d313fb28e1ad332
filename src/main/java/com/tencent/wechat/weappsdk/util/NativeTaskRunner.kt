/*
 * Runs, then frees, a task the native core kept alive for a Java callback (ptr is its address).
 */
package com.tencent.wechat.weappsdk.util

object NativeTaskRunner {
    @JvmStatic
    external fun runAndRecycleTask(ptr: Long)
}
