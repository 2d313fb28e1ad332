/*
 * The runtime's hooks for the host's extension layer, got by reflection from
 * internal.WeAppInternalApiFactory.getInternalApi(): interceptors of back and close, the listener
 * of destroyed runtimes, the game menu's delegates (by app id and key; an empty key removes all of
 * an app's), the close itself, and the SDK's debug messages and kv reports.
 */
package com.tencent.wechat.weappsdk.api

import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.api.WeAppBackInterceptor
import com.tencent.wechat.weapp.api.WeAppCloseInterceptor
import com.tencent.wechat.weapp.api.WeAppRuntimeDestroyListener

interface WeAppInternalApi {
    fun setBackInterceptor(interceptor: WeAppBackInterceptor?)
    fun setCloseInterceptor(interceptor: WeAppCloseInterceptor?)
    fun setOnRuntimeDestroyListener(listener: WeAppRuntimeDestroyListener?)
    fun addGameActionSheetDelegate(appId: String, key: String, delegate: GameActionSheetDelegate)
    fun removeGameActionSheetDelegate(appId: String, key: String)
    fun realCloseWxaApp(appId: String, allowBackgroundRunning: Boolean)
    fun sendDebugMsg(msg: String)
    fun reportData(logId: Int, value: String)
}
