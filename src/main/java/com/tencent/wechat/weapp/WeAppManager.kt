/*
 * Sets up a native runtime and relays calls to it through WeAppEmbedderCaller.instance. init has
 * to come first: it loads native libraries, installs the callback factory, pushes device and basic
 * info, initialises the platform on the main looper, and then registers a network callback and an
 * activity lifecycle logger. Each listener method registers a wrapper that logs and then forwards
 * to the caller's handler. launchRuntime fills in startup parameters, records the display area
 * share for the app id under BrandSession's lock, launches a BrandSession and suspends until the
 * session's start callback resumes it.
 */
package com.tencent.wechat.weapp

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Looper
import android.util.Log
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weappsdk.ActivityLifecycleLogger
import com.tencent.wechat.weappsdk.AsyncCallResult
import com.tencent.wechat.weappsdk.BrandSession
import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.BytesCallbackAdapter
import com.tencent.wechat.weappsdk.ContextAwareNetworkFactory
import com.tencent.wechat.weappsdk.ContinuationState
import com.tencent.wechat.weappsdk.DebugLogSink
import com.tencent.wechat.weappsdk.GameActionSheetHost
import com.tencent.wechat.weappsdk.HostAppInfo
import com.tencent.wechat.weappsdk.LanguageHelper
import com.tencent.wechat.weappsdk.LogSinkObserver
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.NetworkStatusListener
import com.tencent.wechat.weappsdk.ResultContinuationCallback
import com.tencent.wechat.weappsdk.SoLinker
import com.tencent.wechat.weappsdk.SystemUiDispatcher
import com.tencent.wechat.weappsdk.WeAppCppToEmbedderRegistry
import kotlin.coroutines.suspendCoroutine
import org.chromium.net.impl.CronetLibraryLoader

object WeAppManager {
    /**
     * Native method. init calls it with the context's AssetManager, and only after its
     * SoLinker.load steps and the main-looper check.
     */
    private external fun initPlatform(assetMgr: AssetManager)

    // Installs the factory for the native-to-embedder callback object.
    @JvmStatic
    fun installHooks() {
        // Assigning replaces any earlier factory, so repeated calls leave one lambda that builds a
        // new SystemUiDispatcher each time it is invoked.
        WeAppCppToEmbedderRegistry.createCallback = {
            SystemUiDispatcher()
        }
    }

    @JvmStatic
    fun updateLanguage() {
        val language = LanguageHelper.currentLanguage()
        Logger.info("WeAppManager", "updateLanguage: $language", null)
        // The result callback is an empty lambda, so any reply from update_language is dropped.
        WeAppEmbedderCaller.instance.update_language(language) { }
    }

    fun init(context: Context, configJson: String, implJson: String, deviceId: String) {
        // Runs before the SoLinker.load calls and is given a ContextAwareNetworkFactory built on
        // the same context.
        CronetLibraryLoader.a(context, ContextAwareNetworkFactory(context))
        SoLinker.load("zidl2")
        SoLinker.load("feat_weapp")
        installHooks()

        WeAppEmbedderCaller.instance.stop()

        context.resources.displayMetrics.let { displayMetrics ->
            val systemVersion = Build.VERSION.RELEASE
            val systemVersionCode = Build.VERSION.SDK_INT
            val deviceBrand = Build.BRAND
            // Model and first supported ABI are joined with no separator: "ModelX" and "arm64-v8a"
            // give "ModelXarm64-v8a", and an empty ABI list gives "ModelXunknown".
            val deviceModel = Build.MODEL + (Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown")
            // Screen sizes are sent in density-independent units and truncated. For example, 1080
            // px at density 2.75 gives 392.7, which is sent as 392.
            WeAppEmbedderCaller.instance.update_device_info(
                systemVersion,
                systemVersionCode,
                deviceBrand,
                deviceModel,
                displayMetrics.density,
                (displayMetrics.widthPixels / displayMetrics.density).toInt(),
                (displayMetrics.heightPixels / displayMetrics.density).toInt(),
                context.resources.configuration.fontScale,
                LanguageHelper.currentLanguage()
            )
        }
        // setDebugLogging is passed as a function reference, and update_basic_info decides whether
        // and when it runs.
        WeAppEmbedderCaller.instance.update_basic_info(configJson, implJson, deviceId, ::setDebugLogging)
        // This check runs after stop and both info updates. A call off the main thread has
        // therefore already pushed them before it throws.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The native platform has to be initialised on the main looper.
            throw IllegalStateException("see luggage_base platform_main_loop_android.cc")
        }
        initPlatform(context.assets)

        // Register network status listener
        try {
            // If the cast fails it yields null and registration is skipped silently. Any exception
            // is logged and init carries on.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
            connectivityManager?.let { cm ->
                val request = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                // Each init call registers a new NetworkStatusListener instance, and this object
                // never unregisters one.
                cm.registerNetworkCallback(request, NetworkStatusListener())
                Logger.info("WeAppManager", "Network status listener registered", null)
            }
        } catch (e: Exception) {
            Logger.error("WeAppManager", "registerNetworkStatusListener failed", e)
        }

        // Register activity lifecycle logger
        (HostAppInfo.application as Application).registerActivityLifecycleCallbacks(ActivityLifecycleLogger)
    }

    @JvmStatic
    fun setDebugLogging() {
        Logger.level = 1
        Log.w(
            "MicroMsg.SDK.Log",
            "new log level: ${Logger.level}"
        )
        val sink = DebugLogSink()
        val previous = Logger.sink
        // Logger.sink already points to the new sink when the observer hears of the change, and
        // the old sink is passed first. Each call builds a fresh DebugLogSink.
        Logger.sink = sink
        LogSinkObserver.onSinkChanged(previous, sink)
    }

    @JvmStatic
    fun addLoginStateListener(listener: (Int, String) -> Unit) {
        // Every call registers another wrapper. The wrapper logs, drops the third callback
        // argument and forwards state and message.
        WeAppEmbedderCaller
            .instance
            .request_del_other_notify_listener { state, message, _ ->
                Logger.info("WeAppManager", "ilink check login state: $state $message", null)
                listener(state, message)
            }
    }

    @JvmStatic
    fun addLogoutListener(listener: (Long, String) -> Unit) {
        WeAppEmbedderCaller.instance.api_get_bid_packages_transfer { result, message ->
            Logger.info("WeAppManager", "ilink logout result: $result $message", null)
            listener(result, message)
        }
    }

    @JvmStatic
    fun addBytesListener(data: ByteArray, listener: BytesCallbackAdapter) {
        // Sends data to the native call and hands its code and buffer to the adapter unchanged.
        WeAppEmbedderCaller.instance.api_search_feedback(data) { code, buffer -> listener(code, buffer) }
    }

    /**
     * Returns the launch result once ResultContinuationCallback resumes the coroutine. If it never
     * resumes it, the caller stays suspended.
     */
    suspend fun launchRuntime(
        appId: String,
        game: GameActionSheetHost,
        startPagePath: String,
        extStartParams: String,
        sceneId: Long,
        displayAreaPercent: Float
    ): AsyncCallResult {
        // hasField marks which fields of the startup parameters are set.
        val startupParams = ContinuationState().apply {
            this.appId = appId
            hasField[2] = true
            this.gameActionSheetHost = game
            hasField[5] = true
            this.startPagePath = startPagePath
            hasField[3] = true
            // An empty extStartParams leaves field 26 unset instead of storing an empty string.
            if (extStartParams.isNotEmpty()) {
                this.extStartParams = extStartParams
                hasField[26] = true
            }
            // scene is always 1168 here. The caller's sceneId goes separately to session.start.
            scene = 1168
            hasField[6] = true
        }

        // The share is stored before launch and keyed by appId, so a later launch of the same app
        // overwrites it.
        synchronized(BrandSession.displayAreaLock) {
            BrandSession.displayAreaPercents[appId] = displayAreaPercent
        }

        // The cast throws ClassCastException if the registry returns another type.
        val session = BrandSessionRegistry.launch(startupParams, 0) as BrandSession
        return suspendCoroutine { continuation ->
            session.start(true, sceneId, ResultContinuationCallback(continuation))
        }
    }
}
