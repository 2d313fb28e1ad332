/*
 * A function object that resolves against the application context on each call. The shared
 * instance serves all callers.
 */
package com.tencent.wechat.weappsdk

/** 以应用 Context 调用 [SdkEnvironment.resolve] 并返回其结果。 */
class AppContextProvider : () -> Any? {
    override fun invoke(): Any? {
        return SdkEnvironment.resolve(SdkEnvironment.appContext)
    }

    companion object {
        val instance = AppContextProvider()
    }
}
