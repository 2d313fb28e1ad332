/*
 * The WeAppApi of a host sub-process: each call goes to the main process as a task, where the
 * main process's API (an AuthContext) runs it, and the answer comes back through the callback.
 * The JS bridge keeps the host's handler in this process and sends events to the main process;
 * the capsule view provider stays here, with the screens of this process.
 */
package com.tencent.wechat.weappsdk

import android.os.Bundle
import android.os.Parcelable
import com.luggage.mmkv.MMKV
import com.tencent.wechat.weappsdk.api.CapsuleViewProvider
import com.tencent.wechat.weappsdk.api.LaunchWeAppResult
import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.ipc.ExtendApiJSBridgeProxyInMain
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper
import java.io.File
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class SubProcessWeAppApi(hostAppId: String) : WeAppApi {
    init {
        AuthContext.hostAppId = hostAppId
        AuthContext.apiInstance = this
    }

    private fun <T : Parcelable> send(input: T, task: Class<out TaskHandler<T>>, answer: (Parcelable?) -> Unit) =
        TaskSender(HostAppInfo.mainProcessName).send(input, task, answer)

    override fun initApi(config: WeAppApi.WeAppInitConfig, complete: (isSuccess: Boolean) -> Unit) {
        HostAppInfo.context = config.context
        MMKV.initialize(File(config.dataDir.ifEmpty { config.context.filesDir.path }, "mmkv").path)
        complete(true)
    }

    override fun launchWeApp(
        appId: String,
        versionType: com.tencent.wechat.weappsdk.api.WeAppVersionType,
        enterPath: String,
        hostExtraData: Map<String, Any>,
        displayRatio: Float,
        callback: ((WeAppApiResult<LaunchWeAppResult>) -> Unit)?
    ) {
        val data = LaunchWeAppData(appId, versionType, enterPath, JSONObject(hostExtraData).toString(), System.currentTimeMillis(), displayRatio)
        send(data, LaunchTask::class.java) { callback?.invoke(it as WeAppApiResult<LaunchWeAppResult>) }
    }

    override fun reload(appId: String) {
        send(Bundle().apply { putString(KEY_APP_ID, appId) }, ReloadTask::class.java) {}
    }

    override fun close(appId: String, allowBackgroundRunning: Boolean) {
        val input = Bundle().apply {
            putString(KEY_APP_ID, appId)
            putBoolean(KEY_BACKGROUND, allowBackgroundRunning)
        }
        send(input, CloseTask::class.java) {}
    }

    override fun setViewProvider(viewProvider: CapsuleViewProvider) {
        AuthContext.capsuleViewFactory = CapsuleViewFactory(viewProvider)
    }

    override val extendApiJSBridge: WeAppExtendApiJSBridge = object : WeAppExtendApiJSBridge {
        override fun setInvokeHandler(invokeHandler: WeAppExtendApiJSBridge.InvokeHandler?) =
            ExtendApiJSBridgeImpl.setInvokeHandler(invokeHandler)

        override fun sendJSEvent(weAppId: String, eventName: String, data: JSONObject?) =
            send(SendJSEventData(weAppId, eventName, data?.toString()), ExtendApiJSBridgeProxyInMain.SendJSEventTask::class.java) {}
    }

    override fun requestUploadLogFiles(startTime: Int, endTime: Int, listener: WeAppApi.UploadLogResultListener) {
        val input = Bundle().apply {
            putInt(KEY_START, startTime)
            putInt(KEY_END, endTime)
        }
        send(input, UploadLogTask::class.java) {
            val result = it as UploadLogResult
            listener.onUploadComplete(result.errCode, result.errMsg)
        }
    }

    override fun checkAuth(callback: (WeAppApiResult<TdiAuthState>) -> Unit) =
        send(EmptyParcelable.SUCCESS, CheckAuthTask::class.java) { callback(it as WeAppApiResult<TdiAuthState>) }

    override val tdiUserId: String
        get() = ILinkJNIHelper.username

    override fun sendCustomAuth(authBuffer: String, businessBuffer: String, scene: Int, callback: (WeAppApiResult<TdiAuthCode>) -> Unit) =
        send(CustomAuthInputData("", "", authBuffer, businessBuffer, scene), CustomAuthTask::class.java) { callback(it as WeAppApiResult<TdiAuthCode>) }

    override fun sendCustomAuth(ilinkAppId: String, authCode: String, businessBuffer: String, scene: Int, callback: (WeAppApiResult<TdiAuthCode>) -> Unit) =
        send(CustomAuthInputData(ilinkAppId, authCode, "", businessBuffer, scene), CustomAuthTask::class.java) { callback(it as WeAppApiResult<TdiAuthCode>) }

    override fun clearAuth(callback: (WeAppApiResult<TdiAuthCode>) -> Unit) =
        send(EmptyParcelable.SUCCESS, ClearAuthTask::class.java) { callback(it as WeAppApiResult<TdiAuthCode>) }

    /** The tasks, run in the main process by its API; without one they answer "not ready". */
    internal class CheckAuthTask : TaskHandler<EmptyParcelable> {
        override fun invoke(input: EmptyParcelable, callback: AuthResultCallback) {
            val api = mainApi() ?: return NotReadyCallback(callback).invoke()
            api.checkAuth(AuthResultForwarder(callback))
        }
    }

    internal class CustomAuthTask : TaskHandler<CustomAuthInputData> {
        override fun invoke(input: CustomAuthInputData, callback: AuthResultCallback) {
            val api = mainApi() ?: return callback.onResult(WeAppApiResult.notReady(TdiAuthCode.SdkNotInit))
            if (input.authBuffer.isEmpty()) {
                api.sendCustomAuth(input.iLinkAppId, input.authCode, input.businessBuffer, input.scene, AuthResultForwarder(callback))
            } else {
                api.sendCustomAuth(input.authBuffer, input.businessBuffer, input.scene, AuthResultForwarder(callback))
            }
        }
    }

    internal class ClearAuthTask : TaskHandler<EmptyParcelable> {
        override fun invoke(input: EmptyParcelable, callback: AuthResultCallback) {
            val api = mainApi() ?: return callback.onResult(WeAppApiResult.notReady(TdiAuthCode.SdkNotInit))
            api.clearAuth(ClearAuthResultForwarder(callback))
        }
    }

    internal class LaunchTask : TaskHandler<LaunchWeAppData> {
        override fun invoke(input: LaunchWeAppData, callback: AuthResultCallback) {
            val api = mainApi() ?: return callback.onResult(WeAppApiResult.notReady(LaunchWeAppResult.Fail))
            val extra = JSONObject(input.hostExtraDataJson.ifEmpty { "{}" })
            val extraData = extra.keys().asSequence().associateWith { extra.get(it) }
            api.launchWeApp(input.appId, input.versionType, input.enterPath, extraData, input.displayAreaPercent,
                ApiResultForwarder(callback) as (WeAppApiResult<LaunchWeAppResult>) -> Unit)
        }
    }

    internal class UploadLogTask : TaskHandler<Bundle> {
        override fun invoke(input: Bundle, callback: AuthResultCallback) {
            val api = mainApi() ?: return callback.onResult(UploadLogResult(-1, "SDK not initialized"))
            api.requestUploadLogFiles(input.getInt(KEY_START), input.getInt(KEY_END), object : WeAppApi.UploadLogResultListener {
                override fun onUploadComplete(errCode: Int, errMsg: String?) = callback.onResult(UploadLogResult(errCode, errMsg ?: ""))
            })
        }
    }

    internal class ReloadTask : TaskHandler<Bundle> {
        override fun invoke(input: Bundle, callback: AuthResultCallback) {
            mainApi()?.reload(input.getString(KEY_APP_ID) ?: "")
            callback.onResult(EmptyParcelable.SUCCESS)
        }
    }

    internal class CloseTask : TaskHandler<Bundle> {
        override fun invoke(input: Bundle, callback: AuthResultCallback) {
            mainApi()?.close(input.getString(KEY_APP_ID) ?: "", input.getBoolean(KEY_BACKGROUND))
            callback.onResult(EmptyParcelable.SUCCESS)
        }
    }

    companion object {
        private const val KEY_APP_ID = "appId"
        private const val KEY_BACKGROUND = "allowBackgroundRunning"
        private const val KEY_START = "startTime"
        private const val KEY_END = "endTime"

        private fun mainApi(): AuthContext? = AuthContext.apiInstance as? AuthContext
    }
}
