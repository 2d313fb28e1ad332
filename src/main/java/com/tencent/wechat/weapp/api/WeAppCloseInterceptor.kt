/*
 * Set by the host to decide a close of a mini game itself; it ends the game with realCloseWxaApp.
 */
package com.tencent.wechat.weapp.api

interface WeAppCloseInterceptor {
    fun onWeAppWillClose(appId: String, allowBackgroundRunning: Boolean)
}
