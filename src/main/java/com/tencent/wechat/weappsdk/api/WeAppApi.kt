/*
 * Declares the host-facing API for initializing the SDK, launching, reloading and closing WeApps,
 * reaching the JS bridge, uploading logs and managing auth. Results arrive through callbacks or
 * listeners rather than return values, except for getTdiUserId and the bridge getter. The
 * companion's createWeAppApi chooses the implementation: an existing instance from AuthContext, a
 * SubProcessWeAppApi outside the main process, or otherwise a new AuthContext.
 */
package com.tencent.wechat.weappsdk.api

import android.content.Context
import com.tencent.wechat.weapp.api.WeAppTaskMode
import com.tencent.wechat.weappsdk.AuthContext
import com.tencent.wechat.weappsdk.ProcessRole
import com.tencent.wechat.weappsdk.SubProcessWeAppApi

interface WeAppApi {
    fun initApi(config: WeAppInitConfig, complete: (isSuccess: Boolean) -> Unit)
    /**
     * Only appId and versionType are required; the callback may be null when the caller does not
     * need the launch result.
     */
    fun launchWeApp(
        appId: String,
        versionType: WeAppVersionType,
        enterPath: String = "",
        hostExtraData: Map<String, Any> = emptyMap(),
        displayRatio: Float = 1f,
        callback: ((WeAppApiResult<LaunchWeAppResult>) -> Unit)? = null
    )

    fun reload(appId: String)
    fun close(appId: String, allowBackgroundRunning: Boolean)
    fun setViewProvider(viewProvider: CapsuleViewProvider)


    /**
     * 获取 JS bridge
     */
    val extendApiJSBridge: WeAppExtendApiJSBridge

    interface UploadLogResultListener {
        fun onUploadComplete(errCode: Int, errMsg: String?)
    }

    /**
     * 请求上传日志
     */
    fun requestUploadLogFiles(startTime: Int, endTime: Int, listener: UploadLogResultListener)

    /**
     * 检查当前授权状态
     * @callback {WeAppApiResult<TdiAuthState>} 返回状态信息
     */
    fun checkAuth(callback: (WeAppApiResult<TdiAuthState>) -> Unit)

    val tdiUserId: String
    /**
     * 启动小程序授权
     * @param authBuffer       授权 buffer
     * @param businessBuffer   透传 buffer
     * @param scene            授权场景
     * @callback {WeAppApiResult<TdiAuthCode>} 授权结果
     */
    fun sendCustomAuth(
        authBuffer: String,
        businessBuffer: String,
        scene: Int = 0,
        callback: (WeAppApiResult<TdiAuthCode>) -> Unit
    )

    /**
     * 启动小程序授权
     * @param ilinkAppId       iLink appId
     * @param authCode         授权码
     * @param businessBuffer   透传 buffer
     * @param scene            授权场景
     * @callback {WeAppApiResult<TdiAuthCode>} 授权结果
     */
    fun sendCustomAuth(
        ilinkAppId: String,
        authCode: String,
        businessBuffer: String,
        scene: Int = 0,
        callback: (WeAppApiResult<TdiAuthCode>) -> Unit
    )

    /**
     * 清除小程序授权
     * @callback {WeAppApiResult<TdiAuthCode>} 结果
     */
    fun clearAuth(callback: (WeAppApiResult<TdiAuthCode>) -> Unit)

    /**
     * dataDir and cacheDir default to empty strings, and taskMode defaults to HOST_TASK.
     */
    data class WeAppInitConfig(
        val context: Context,
        val dataDir: String = "",
        val cacheDir: String = "",
        val taskMode: WeAppTaskMode = WeAppTaskMode.HOST_TASK,
    )

    companion object {
        // Helper function to get stable API instance (singleton)
        @Synchronized
        fun createWeAppApi(hostAppId: String, runInSubProcess: Boolean = true): WeAppApi {
            val existingApi = AuthContext.apiInstance
            if (existingApi != null) {
                // An existing instance accepts only its own hostAppId; any other id throws
                // IllegalArgumentException rather than returning an API bound to the first one.
                if (hostAppId != AuthContext.hostAppId)
                    throw IllegalArgumentException("host appId ${hostAppId} not match origin one ${AuthContext.hostAppId}")
                return existingApi
            }

            // runInSubProcess matters only outside the main process; in the main process an
            // AuthContext is always built. Its constructor records itself as AuthContext.apiInstance.
            return if (runInSubProcess && !ProcessRole.isMainProcess()) {
                SubProcessWeAppApi(hostAppId)
            } else {
                AuthContext(hostAppId)
            }
        }

        @JvmStatic
        fun getSDKVersion(): String {
            // Same string that crash reports store as client.sdk.
            return "5.0.6"
        }

        @JvmStatic
        fun getSDKVersionInt(): Int {
            // Same integer that crash reports store as cver.
            return 620758528
        }

    }
}
