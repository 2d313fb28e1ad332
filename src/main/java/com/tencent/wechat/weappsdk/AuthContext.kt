/*
 * The WeAppApi of the process that runs the runtime (the main process, or a sub-process the host
 * runs it in). initApi points the runtime at the host's context, installs the game screen slots of
 * the task mode and starts the core (WeAppManager.init). The account's auth state lives in
 * stateHolder: NO_AUTH -> LOGGING_IN (sendCustomAuth) -> READY -> LOGGING_OUT (clearAuth) ->
 * NO_AUTH; calls that need the account (log upload, kv report, debug messages) run only in READY.
 * A launch goes to the core through LaunchTaskAction in lazyScope, on the main thread.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.provider.Settings
import android.util.Base64
import com.luggage.mmkv.MMKV
import com.tencent.wechat.weapp.WeAppManager
import com.tencent.wechat.weapp.activity.FullscreenGameActivityHostMode
import com.tencent.wechat.weapp.activity.FullscreenGameActivityInWxaProcessHostMode
import com.tencent.wechat.weapp.activity.FullscreenGameActivityInWxaProcessSlot0
import com.tencent.wechat.weapp.activity.FullscreenGameActivityInWxaProcessSlot1
import com.tencent.wechat.weapp.activity.FullscreenGameActivitySlot0
import com.tencent.wechat.weapp.activity.FullscreenGameActivitySlot1
import com.tencent.wechat.weapp.api.WeAppTaskMode
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weappsdk.api.CapsuleViewProvider
import com.tencent.wechat.weappsdk.api.LaunchWeAppResult
import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.api.WeAppApiResult
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.api.WeAppVersionType
import com.tencent.wechat.weappsdk.internal.WeAppInternalApiImpl
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

/** The account's auth state; from READY on (ordinal 2) the account is signed in. */
enum class AuthState {
    NO_AUTH,
    LOGGING_IN,
    READY,
    LOGGING_OUT,
}

class AuthStateHolder {
    val state = AtomicReference(AuthState.NO_AUTH)

    fun notifyState(newState: AuthState) {
        Logger.info("WeAppApiImpl", "auth state -> $newState", null)
    }

    fun publish(newState: AuthState) = notifyState(newState)

    /** Runs action when the account is signed in, else hands the state to notReady. */
    fun runWhenReady(action: () -> Unit, notReady: (AuthState) -> Unit) {
        val current = state.get()
        if (current == AuthState.READY) action() else notReady(current)
    }
}

/** A login state the core reports, handed to the action on the core's callback queue. */
class TaskRunnable(private val action: (Any?) -> Unit) : (Int, String) -> Unit {
    override fun invoke(state: Int, message: String) {
        WeAppEmbedderCaller.instance.runCallback(CallbackTask { action(state) })
    }
}

class AuthContext(hostAppId: String) : WeAppApi {
    val stateHolder = AuthStateHolder()
    val authStateHolder: AuthStateHolder
        get() = stateHolder
    val lazyScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    @Volatile
    var initialized = false
        private set

    init {
        Companion.hostAppId = hostAppId
        apiInstance = this
    }

    override fun initApi(config: WeAppApi.WeAppInitConfig, complete: (isSuccess: Boolean) -> Unit) {
        val success = try {
            HostAppInfo.context = config.context
            WeAppRouter.taskMode = config.taskMode
            installSlots(config.taskMode)
            val configJson = JSONObject().put("hostAppId", hostAppId).put("dataDir", config.dataDir).put("cacheDir", config.cacheDir)
            WeAppManager.init(config.context, configJson.toString(), "{}", deviceId(config.context))
            // the runtime's key-value stores (the host's game storage too) live under its data directory
            MMKV.initialize(File(config.dataDir.ifEmpty { config.context.filesDir.path }, "mmkv").path)
            // An auto login (or logout) the core reports moves the state along with the account.
            InitAction { syncWithAccount() }.invoke()
            true
        } catch (e: Exception) {
            Logger.error(TAG, "initApi failed", e)
            false
        }
        initialized = success
        complete(success)
    }

    private fun installSlots(taskMode: WeAppTaskMode) {
        synchronized(ActivityBindingRegistry) {
            if (ActivityBindingRegistry.installed) return
            val wxaProcess = HostAppInfo.isWxaProcess()
            ActivityBindingRegistry.install(
                when {
                    taskMode == WeAppTaskMode.HOST_TASK && wxaProcess -> listOf(FullscreenGameActivityInWxaProcessHostMode::class.java)
                    taskMode == WeAppTaskMode.HOST_TASK -> listOf(FullscreenGameActivityHostMode::class.java)
                    wxaProcess -> listOf(FullscreenGameActivityInWxaProcessSlot0::class.java, FullscreenGameActivityInWxaProcessSlot1::class.java)
                    else -> listOf(FullscreenGameActivitySlot0::class.java, FullscreenGameActivitySlot1::class.java)
                }
            )
        }
    }

    private fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    private fun syncWithAccount() {
        val next = when {
            ILinkJNIHelper.hasAuth && stateHolder.state.compareAndSet(AuthState.NO_AUTH, AuthState.READY) -> AuthState.READY
            !ILinkJNIHelper.hasAuth && stateHolder.state.compareAndSet(AuthState.READY, AuthState.NO_AUTH) -> AuthState.NO_AUTH
            else -> return
        }
        stateHolder.publish(next)
    }

    override fun launchWeApp(
        appId: String,
        versionType: WeAppVersionType,
        enterPath: String,
        hostExtraData: Map<String, Any>,
        displayRatio: Float,
        callback: ((WeAppApiResult<LaunchWeAppResult>) -> Unit)?
    ) {
        if (!initialized) {
            callback?.invoke(WeAppApiResult.notReady(LaunchWeAppResult.Fail))
            return
        }
        val host = when (versionType) {
            WeAppVersionType.Release -> GameActionSheetHost.WAPBVersionType_Release
            WeAppVersionType.Develop -> GameActionSheetHost.WAPBVersionType_Debug
            WeAppVersionType.Trial -> GameActionSheetHost.WAPBVersionType_Demo
        }
        val extra = if (hostExtraData.isEmpty()) "" else JSONObject(hostExtraData).toString()
        @Suppress("UNCHECKED_CAST")
        LaunchTaskAction(this, appId, host, enterPath, extra, System.currentTimeMillis(), displayRatio) { result ->
            callback?.invoke(result as WeAppApiResult<LaunchWeAppResult>)
        }.invoke()
    }

    override fun reload(appId: String) {
        val session = BrandSessionRegistry.findByAppId(appId)
        if (session == null) {
            Logger.error(TAG, "reload: no runtime of $appId", null)
            return
        }
        session.refresh()
    }

    /** The host's close goes through its close interceptor when it set one. */
    override fun close(appId: String, allowBackgroundRunning: Boolean) {
        val interceptor = WeAppInternalApiImpl.closeInterceptor
        if (interceptor != null) {
            interceptor.onWeAppWillClose(appId, allowBackgroundRunning)
        } else {
            WeAppInternalApiImpl.realCloseWxaApp(appId, allowBackgroundRunning)
        }
    }

    override fun setViewProvider(viewProvider: CapsuleViewProvider) {
        capsuleViewFactory = CapsuleViewFactory(viewProvider)
    }

    override val extendApiJSBridge: WeAppExtendApiJSBridge
        get() = ExtendApiJSBridgeImpl

    override fun requestUploadLogFiles(startTime: Int, endTime: Int, listener: WeAppApi.UploadLogResultListener) {
        stateHolder.runWhenReady(UploadLogAction(startTime, endTime, listener), SdkNotReadyUploadCallback(listener))
    }

    override fun checkAuth(callback: (WeAppApiResult<TdiAuthState>) -> Unit) {
        if (!initialized) {
            callback(WeAppApiResult.notReady(TdiAuthState.SdkNotInit))
            return
        }
        StateDispatcher(
            { callback(WeAppApiResult(TdiAuthState.OK, "")) },
            { callback(WeAppApiResult(TdiAuthState.NoAuth, "")) },
        ).invoke(stateHolder.state.get())
    }

    override val tdiUserId: String
        get() = ILinkJNIHelper.username

    override fun sendCustomAuth(authBuffer: String, businessBuffer: String, scene: Int, callback: (WeAppApiResult<TdiAuthCode>) -> Unit) {
        if (!initialized) {
            callback(WeAppApiResult.notReady(TdiAuthCode.SdkNotInit))
            return
        }
        @Suppress("UNCHECKED_CAST")
        LoginRequestAction(this, callback as (WeAppApiResult<Any>) -> Unit, authBuffer, businessBuffer, scene).invoke()
    }

    /** An auth code of an iLink app signs in with an auth buffer that carries both. */
    override fun sendCustomAuth(ilinkAppId: String, authCode: String, businessBuffer: String, scene: Int, callback: (WeAppApiResult<TdiAuthCode>) -> Unit) {
        val buffer = JSONObject().put("ilinkAppId", ilinkAppId).put("authCode", authCode).toString()
        sendCustomAuth(Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP), businessBuffer, scene, callback)
    }

    override fun clearAuth(callback: (WeAppApiResult<TdiAuthCode>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val answer = { result: Any? -> callback(result as WeAppApiResult<TdiAuthCode>) }
        if (!initialized) SdkNotInitCallback(answer).invoke() else ClearAuthAction(this, answer).invoke()
    }

    companion object {
        private const val TAG = "WeAppApiImpl"

        @Volatile
        var apiInstance: WeAppApi? = null

        @Volatile
        var hostAppId: String = ""

        /** The host's capsule view, set through setViewProvider; the game screens show it instead of the default. */
        @Volatile
        internal var capsuleViewFactory: CapsuleViewFactory? = null
    }
}
