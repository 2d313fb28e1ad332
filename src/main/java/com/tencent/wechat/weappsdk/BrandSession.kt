/*
 * One mini-game runtime on the embedder side: its id (the registry key the core uses), app id,
 * router (its screens), contact and debug state. start sends the launch to the core, which then
 * drives the runtime through the bridge; setup runs when the core asks for the runtime.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.api.WeAppRuntimeDestroyListener
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller

class BrandSession(val runtimeId: Int, var launchParams: ContinuationState) {
    var appId: String = launchParams.appId
    val router = WeAppRouter(runtimeId)
    var contact = BrandContact()
    var debugMode = false
    val debugEnabled: Boolean
        get() = debugMode
    var groupId = 0
    /** The JS service the game runs in: its service group. */
    val serviceId: Int
        get() = groupId
    var menuJson = ""
    var displayAreaPercent = 1.0f
    val runtimeContext: Lazy<RuntimeContext?> = lazy { RuntimeContext(this) }
    val runtimeApi: RuntimeContext?
        get() = runtimeContext.value
    val sheetController = SheetController()
    var launchResult: NativeResult? = null

    init {
        router.appId = appId
    }

    /** Sends the launch to the core; callback gets the core's result once the runtime is up. */
    fun start(cold: Boolean, scene: Long, callback: (AsyncCallResult) -> Unit) {
        Logger.info(TAG, "runtime[$runtimeId] start $appId cold=$cold scene=$scene", null)
        WeAppEmbedderCaller.instance.launch(launchParams) { callback(it) }
    }

    /** The core asked for this runtime: its context is made ready for the core's calls. */
    fun setup(cold: Boolean, scene: Long, callback: ((AsyncCallResult) -> Unit)?) {
        Logger.info(TAG, "runtime[$runtimeId] setup $appId cold=$cold scene=$scene", null)
        runtimeContext.value
        callback?.invoke(AsyncCallResult().apply { code = 0; whichFieldFlags[1] = true })
    }

    /** Asks the core to kill this runtime (kill scene WeAppSDK); it then destroys it through the bridge. */
    fun close(scene: WAPBCloseScene) {
        Logger.info(TAG, "runtime[$runtimeId] close $scene", null)
        WeAppEmbedderCaller.instance.invokeWithIntE70(runtimeId) { }
    }

    /** Reloads the game: the runtime is closed, then launched again with the same parameters. */
    fun refresh() {
        Logger.info(TAG, "runtime[$runtimeId] refresh", null)
        WeAppEmbedderCaller.instance.invokeWithIntE70(runtimeId) { start(false, 0) { } }
    }

    fun onLaunchResult(result: NativeResult) {
        launchResult = result
        Logger.info(TAG, "runtime[$runtimeId] launch result ${result.code} ${result.msg}", null)
    }

    companion object {
        private const val TAG = "WARuntime"
        val displayAreaLock = Any()
        val displayAreaPercents = HashMap<String, Float>()
        var destroyListener: WeAppRuntimeDestroyListener? = null
    }
}
