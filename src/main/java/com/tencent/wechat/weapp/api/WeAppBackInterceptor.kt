/*
 * Set by the host to take back presses and capsule closes of a mini game instead of the runtime.
 */
package com.tencent.wechat.weapp.api

interface WeAppBackInterceptor {
    fun onWeAppBeforeClose(appId: String)
}
