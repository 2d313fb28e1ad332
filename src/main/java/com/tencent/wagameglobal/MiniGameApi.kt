/*
 * Wraps the WeAppApi SDK behind IMiniGameApiInterface as a process-wide singleton. init stores the
 * builder and skips any process that is neither the host's main process nor the mini game
 * container process. Otherwise it creates the WeAppApi, registers container-only hooks and the ad
 * config, and starts the asynchronous initApi. checkAndLogin goes through InitTaskQueue, which
 * hands each task the current api, or the api or null once initApi reports. launchGame checks the
 * global feature switch, runs that login under a Mutex, then launches with a resolved display
 * ratio and a version type from the debug API. Shared state is builder, weAppApi and
 * wxContainerRatio.
 */
package com.tencent.wagameglobal

import android.content.Context
import android.util.Log
import android.view.View
import com.tencent.minigame.wrapper.extendcommon.CheckAndLoginListener
import com.tencent.minigame.wrapper.extendcommon.GetAuthCodeCallback
import com.tencent.minigame.wrapper.extendcommon.IMiniGameApiInterface
import com.tencent.minigame.wrapper.extendcommon.IMiniGameDebugApi
import com.tencent.minigame.wrapper.extendcommon.InitResultListener
import com.tencent.minigame.wrapper.extendcommon.LaunchGameListener
import com.tencent.minigame.wrapper.extendcommon.LaunchGameResult
import com.tencent.minigame.wrapper.extendcommon.MiniGameBuilder
import com.tencent.minigame.wrapper.extendcommon.MiniGameVersionType
import com.tencent.minigame.wrapper.extendcommon.report.ReportConfig
import com.tencent.minigame.wrapper.extendcommon.switcher.MiniGameSwitchEnv
import com.tencent.minigame.wrapper.extendcommon.switcher.MiniGameSwitchKey
import com.tencent.minigame.wrapper.extendcommon.switcher.MiniGameSwitchManager
import com.tencent.minigame.wrapper.extendcommon.switcher.MiniGameSwitchResult
import com.tencent.wagameglobal.util.VersionUtil
import com.tencent.wechat.weappsdk.api.LaunchWeAppResult
import com.tencent.wechat.weappsdk.api.TdiAuthCode
import com.tencent.wechat.weappsdk.api.TdiAuthState
import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.api.WeAppVersionType
import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.api.WeAppBackInterceptor
import com.tencent.wechat.weappsdk.api.CapsuleViewProvider
import com.tencent.wxa.extendbase.utils.ProcessUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Mini Game smart wrapper API interface implementation class
 *
 * This class is the unified entry point for the mini game SDK, integrating auto
 * authentication capabilities. There's no need to manually call SDK's checkAuth/sendCustomAuth,
 * the wrapper layer will automatically handle the full process of checking authentication state,
 * obtaining authorization code, and performing custom authentication.
 *
 * Core features:
 * - Auto authentication management: internal Mutex lock to ensure only one checkAndLogin process
 *   is executed at a time
 * - Initialization state queue: tasks before SDK initialization completes will wait and execute
 *   automatically
 * - Multi-version type support: release/dev/test environments
 */
object MiniGameApi : IMiniGameApiInterface {

    private const val TAG = "MiniGameApi"

    /** MiniGameBuilder object that holds initialization parameters */
    private var builder: MiniGameBuilder? = null

    /**
     * WeAppApi instance (core interface of WeApp SDK)
     *
     * Returned after calling createWeAppApi during initialization, used to execute all mini game
     * related operations
     */
    internal var weAppApi: WeAppApi? = null

    /**
     * Internal SDK wrapper
     *
     * Used to access WeApp SDK internal interfaces and to initialize the ad config
     */
    private val internalSdkWrapper = WeAppSdkInternalWrapper()

    /**
     * Mini Game container display ratio
     *
     * Used when a launch does not pass a valid ratio (0.0 < ratio <= 1.0), default is 1.0
     */
    private var wxContainerRatio: Float = 1.0f

    /**
     * Initialization task queue processor
     *
     * Cache tasks before SDK initialization is complete and execute them in order after
     * initialization completes
     */
    private val initTaskQueue: InitTaskQueue<WeAppApi> = InitTaskQueue<WeAppApi>("MiniGameApi")

    /**
     * Lock to control concurrent checkAndLogin/checkAuth scenarios
     *
     * Ensures only one checkAndLogin process runs at a time
     */
    internal val checkAndLoginMutex = Mutex()

    /** Debug API singleton */
    internal val miniGameDebugApi: MiniGameDebugApi by lazy {
        MiniGameDebugApi()
    }

    /**
     * Reading miniGameDebugApi here forces the lazy instance to be built while this object
     * initialises, so getDebugApi and launchGame's version lookup always use that same instance.
     */
    private val debugApiInstance: IMiniGameDebugApi = miniGameDebugApi

    /**
     * Core auth check and login logic
     *
     * @param weAppApi [WeAppApi] instance
     * @param getAuthCode Mini game SDK auth code acquisition callback
     * @param listener Auth completion callback, onResult(true, null) for success; onResult(false,
     *   errMsg) for failure
     */
    internal fun doCheckAndLogin(
        weAppApi: WeAppApi,
        getAuthCode: GetAuthCodeCallback,
        listener: CheckAndLoginListener?
    ) {
        // Copies the field into a local so the null check smart-casts, and so the callbacks below
        // keep using this builder even if a later init replaces the field.
        val builder = builder
        // Without a builder there is no iLinkAppId, iLinkScene or test-env flag for
        // sendCustomAuth, so the flow fails before any SDK call.
        if (builder == null) {
            Log.e(TAG, "checkAndLogin: builder is null")
            listener?.onResult(false, "Builder is null")
            return
        }

        // Step 1: Check authentication state
        weAppApi.checkAuth { result ->
            Log.i(
                TAG,
                "checkAndLogin checkAuth: ${result.errCode}, ${result.errMsg}"
            )
            // Only OK succeeds without a network login. NoAuth and Expired take the auth-code and
            // custom-auth path. Every other state fails, with its code and message in the error
            // text.
            when (result.errCode) {
                // Already logged in, return success directly
                TdiAuthState.OK -> {
                    listener?.onResult(true, null)
                }
                // Not logged in or token expired, need to sendCustomAuth for login
                TdiAuthState.NoAuth,
                TdiAuthState.Expired -> {
                    // Get authCode
                    getAuthCode.execute { authCode ->
                        if (authCode.isEmpty()) {
                            Log.e(TAG, "checkAndLogin: authCode is empty")
                            listener?.onResult(false, "authCode is empty")
                            return@execute
                        }

                        // Construct custom auth data
                        val customData =
                            JSONObject().apply {
                                // Example: code "abc" with isHostTestEnv true yields
                                // {"auth_code":"abc","platform_env_type":1}. With the flag false,
                                // the second key is left out.
                                put("auth_code", authCode)
                                if (builder.isHostTestEnv) {
                                    put("platform_env_type", 1)
                                }
                            }

                        // Step 2: Execute custom auth
                        weAppApi.sendCustomAuth(
                            builder.iLinkAppId,
                            customData.toString(),
                            "",
                            builder.iLinkScene
                        ) { authResult ->
                            Log.i(
                                TAG,
                                "checkAndLogin auth result: ${authResult.errCode}, ${authResult.errMsg}"
                            )
                            // Only TdiAuthCode.OK counts as logged in. Any other code is reported
                            // with both code and message so the caller can tell failures apart.
                            if (authResult.errCode == TdiAuthCode.OK) {
                                listener?.onResult(true, null)
                            } else {
                                listener?.onResult(
                                    false,
                                    "auth failed. code:${authResult.errCode} msg: ${authResult.errMsg}"
                                )
                            }
                        }
                    }
                }
                // Unsupported authentication state, notify failure
                else -> {
                    // States outside OK, NoAuth and Expired have no handling path here, so they
                    // are surfaced as failures rather than retried.
                    Log.e(
                        TAG,
                        "checkAndLogin: unsupported auth state: ${result.errCode} msg: ${result.errMsg}"
                    )
                    listener?.onResult(
                        false,
                        "Unsupported auth state: ${result.errCode} msg: ${result.errMsg}"
                    )
                }
            }
        }
    }

    /**
     * Register back interceptor (only in mini game process)
     *
     * This interceptor will be called when the mini game container is about to close, allowing the
     * host to do corresponding handling.
     */
    private fun registerBackInterceptorIfNeeded(processName: String, builder: MiniGameBuilder) {
        // These hooks only matter where the mini game container runs. In the main process this
        // returns before touching the internal API.
        if (!ProcessUtil.isWxaContainerProcess(processName)) {
            return
        }
        // When the host configured no interceptor, nothing is registered and the SDK's own close
        // behaviour is left alone.
        val backInterceptor = builder.miniGameBackInterceptor ?: return
        // The internal API comes from WeAppSdkInternalWrapper's shared property, not from the
        // weAppApi passed elsewhere. A null value is only logged, so init continues.
        val internalApi = WeAppSdkInternalWrapper.internalApi
        if (internalApi == null) {
            Log.e(TAG, "registerBackInterceptorIfNeeded: failed to get internalApi")
            return
        }
        // Adapts the host's interceptor: each container close notice forwards the closing appId to
        // onBackPressed.
        internalApi.setBackInterceptor(
            object : WeAppBackInterceptor {
                override fun onWeAppBeforeClose(appId: String) {
                    backInterceptor.onBackPressed(appId)
                }
            }
        )
    }

    /**
     * Register GameActionSheetDelegate (only in mini game process)
     *
     * This delegate will intercept the HOST_MENU menu, allowing the host to customize menu items in
     * the Mini Game.
     */
    private fun registerGameActionSheetDelegateIfNeeded(
        processName: String,
        builder: MiniGameBuilder
    ) {
        if (!ProcessUtil.isWxaContainerProcess(processName)) {
            return
        }
        val gameActionSheetDelegate = builder.gameActionSheetDelegate ?: return
        val internalApi = WeAppSdkInternalWrapper.internalApi
        if (internalApi == null) {
            Log.e(TAG, "registerGameActionSheetDelegateIfNeeded: failed to get internalApi")
            return
        }
        // Registers one delegate under these fixed identifiers. Menu items and clicks for that
        // menu are routed to the host's gameActionSheetDelegate.
        internalApi.addGameActionSheetDelegate(
            "001",
            "HOST_MENU",
            object : GameActionSheetDelegate {
                override fun getMenuItems(): List<GameActionSheetDelegate.GameMenuItem>? {
                    // A null list from the host is passed on as null rather than as an empty list.
                    val items = gameActionSheetDelegate.gameMenuItems ?: return null
                    // Builds one SDK GameMenuItem per host item in the same order, copying cmdId,
                    // title and iconUrl and logging each.
                    return items.map { item ->
                        GameActionSheetDelegate.GameMenuItem().apply {
                            cmdId = item.cmdId
                            title = item.title
                            iconUrl = item.iconUrl
                            Log.i(TAG, "getMenuItems: $item")
                        }
                    }
                }

                // The clicked cmdId is forwarded unchanged, so host cmdIds must match those
                // returned by getMenuItems.
                override fun onMenuItemClick(cmdId: Int) {
                    gameActionSheetDelegate.onGameMenuItemClick(cmdId)
                }
            }
        )
    }

    /**
     * Register custom capsule view provider (only in mini game process)
     *
     * This provider will be used when the mini game container renders the capsule button, allowing
     * the host to provide a custom capsule button view.
     */
    private fun registerViewProviderIfNeeded(
        weAppApi: WeAppApi,
        processName: String,
        builder: MiniGameBuilder
    ) {
        if (!ProcessUtil.isWxaContainerProcess(processName)) {
            return
        }
        // Without a host provider, no view provider is set on the SDK.
        val viewProvider = builder.viewProvider ?: return
        weAppApi.setViewProvider(
            object : CapsuleViewProvider {
                override fun getView(
                    context: Context,
                    extra: HashMap<String, Any>
                ): View {
                    // Hands the host a new HashMap built from the SDK's extra map. A null view
                    // from the host is replaced by an empty View, so getView always returns a
                    // non-null view.
                    val extraMap = HashMap(extra)
                    return viewProvider.getView(context, extraMap) ?: View(context)
                }
            }
        )
    }

    override fun checkAndLogin(getAuthCode: GetAuthCodeCallback, listener: CheckAndLoginListener?) {
        // The feature switch is checked before the queue, so a disabled switch fails at once, with
        // a toast when a builder has been set, even before init.
        if (!MiniGameSwitchManager.isEnabled(MiniGameSwitchKey.MINI_GAME_GLOBAL)) {
            builder?.application?.let { MiniGameSwitchManager.showDisabledToast(it) }
            listener?.onResult(false, "mini game feature switch disabled")
            return
        }

        // The task receives the api the queue supplies: the current field if already settled, or
        // the value passed to flushPendingTasks once initApi reports, which is null on failure.
        initTaskQueue.executeOrEnqueue("checkAndLogin", weAppApi) { weAppApi ->
            if (weAppApi == null) {
                listener?.onResult(false, "SDK not initialized or init failed")
                return@executeOrEnqueue
            }

            // Use Mutex to ensure only one checkAndLogin process executes at a time
            MainScope().launch {
                // The lock is held until the coroutine below resumes, and that only happens when
                // doCheckAndLogin reports. A second login therefore waits for the first to finish.
                checkAndLoginMutex.withLock {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        doCheckAndLogin(
                            weAppApi,
                            getAuthCode,
                            object : CheckAndLoginListener {
                                // The caller hears the result before the Mutex is released. The
                                // isActive guard skips resume when the continuation was already
                                // resumed or cancelled.
                                override fun onResult(success: Boolean, errMsg: String?) {
                                    Log.i(
                                        TAG,
                                        "checkAndLogin: finish，release Mutex。success=$success, errMsg=$errMsg"
                                    )
                                    // Callback with auth result
                                    listener?.onResult(success, errMsg)
                                    // Resume coroutine, release Mutex
                                    if (continuation.isActive) {
                                        continuation.resume(Unit)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks the switch manager for a refreshed MINI_GAME_GLOBAL state with ignoreVersion false and
     * forwards the result as is.
     */
    override fun checkMiniGameSwitch(callback: (MiniGameSwitchResult) -> Unit) {
        MiniGameSwitchManager.refreshWithCallback(
            MiniGameSwitchKey.MINI_GAME_GLOBAL,
            ignoreVersion = false
        ) { result ->
            Log.i(TAG, "checkMiniGameSwitch: result=$result")
            callback(result)
        }
    }

    override fun clearAuth(listener: ((Boolean, String?) -> Unit)?) {
        // Unlike checkAndLogin this is not queued: it uses whatever weAppApi holds now. That field
        // is set before initApi finishes, so a call made mid-init goes straight to the SDK.
        val api = weAppApi
        if (api == null) {
            Log.e(TAG, "WeAppApi instance is null, SDK may not be initialized")
            listener?.invoke(false, "WeAppApi instance is null, SDK may not be initialized")
            return
        }
        api.clearAuth { result ->
            Log.i(TAG, "clearAuth result: ${result.errCode}, ${result.errMsg}")
            // Only TdiAuthCode.OK maps to true. Other codes produce false with code and message.
            if (result.errCode == TdiAuthCode.OK) {
                listener?.invoke(true, null)
            } else {
                listener?.invoke(
                    false,
                    "clearAuth failed. code:${result.errCode} msg:${result.errMsg}"
                )
            }
        }
    }

    override fun closeGame(gameAppId: String, allowBackgroundRunning: Boolean) {
        // With no api the close request is dropped after logging, and the caller gets no signal.
        val api = weAppApi
        if (api == null) {
            Log.e(TAG, "WeAppApi instance is null, SDK may not be initialized")
            return
        }
        api.close(gameAppId, allowBackgroundRunning)
    }

    override fun getDebugApi(): IMiniGameDebugApi {
        return debugApiInstance
    }

    override fun getMiniGameCoreVersion(): String {
        // Reports the underlying SDK's version, read from WeAppApi's static call, while
        // getSDKVersion reports this wrapper's own version.
        return WeAppApi.getSDKVersion()
    }

    override fun getSDKVersion(): String {
        return VersionUtil.getSdkVersionName()
    }

    override fun getTdiUserId(): String {
        // An empty string stands for "no api yet", so callers cannot tell that case from an api
        // that returns no user id.
        return weAppApi?.tdiUserId ?: ""
    }

    override fun init(builder: MiniGameBuilder, listener: InitResultListener?) {
        // The builder is stored before the process check, so even skipped processes keep it for
        // the switch toast in checkAndLogin and launchGame.
        this.builder = builder

        val application = builder.application
        // A null process name becomes an empty string before the process check.
        val processName = ProcessUtil.safeGetProcessName(application) ?: ""
        Log.i(TAG, "init: processName=$processName sdkType: weapp")

        // Skipped processes report success with an explanatory message, and nothing below runs for
        // them.
        if (!shouldInitInProcess(application.packageName, processName)) {
            Log.w(TAG, "init skipped for process: $processName")
            listener?.onResult(true, "Not main or mini game process, skipping initialization")
            return
        }

        // Marked before any SDK call, so the queue treats work arriving during setup as pending
        // until initApi reports.
        initTaskQueue.setInitState(InitTaskQueue.InitState.INITIALIZING)

        // Initialize report config
        ReportConfig.init(application, builder.hostAppId)

        // Switch manager setup gets the host id, the release flag and two lambdas, one reading the
        // SDK version and one returning a fixed string.
        MiniGameSwitchManager.init(
            MiniGameSwitchEnv(
                application,
                builder.hostAppId,
                builder.isHostReleasePkg,
                { WeAppApi.getSDKVersion() },
                { "1.1.1" }
            )
        )

        // Create WeAppApi instance
        val startTime = System.currentTimeMillis()
        // Creation is timed for the log. The api is published to the field at once, so
        // direct-access methods see it before initApi completes.
        val weAppApi = WeAppApi.createWeAppApi(builder.hostAppId, true)
        val costTime = System.currentTimeMillis() - startTime
        Log.i(TAG, "createWeAppApi costTime = $costTime")
        this.weAppApi = weAppApi

        // Register interceptors etc. in mini game process
        registerBackInterceptorIfNeeded(processName, builder)
        // Needs the api just created, so the hook registrations must follow createWeAppApi.
        registerViewProviderIfNeeded(weAppApi, processName, builder)
        registerGameActionSheetDelegateIfNeeded(processName, builder)

        // Initialize ad config
        internalSdkWrapper.init(
            application,
            weAppApi,
            builder.adAppId,
            builder.adAppKey,
            builder.adChannel
        )

        // Initialize WeAppApi
        weAppApi.initApi(
            WeAppApi.WeAppInitConfig(application.applicationContext)
        ) { isSuccess ->
            initTaskQueue.setInitState(
                if (isSuccess) InitTaskQueue.InitState.INITIALIZED
                else InitTaskQueue.InitState.INIT_FAILED)
            // By this point the queue state already reflects the outcome, so tasks arriving from
            // here on are not held back.
            Log.i(TAG, "init result. success=$isSuccess")

            // Execute pending tasks
            initTaskQueue.flushPendingTasks(if (isSuccess) weAppApi else null)

            // The init listener is called after pending tasks were flushed, and the switch refresh
            // starts only after the listener returns.
            listener?.onResult(
                isSuccess,
                if (isSuccess) null else "WeAppApi initApi failed"
            )

            // Update mini game global switch asynchronously
            MiniGameSwitchManager.refreshAsync(MiniGameSwitchKey.MINI_GAME_GLOBAL)
        }
    }

    override fun launchGame(
        gameAppId: String,
        hostExtraData: Map<String, Any>?,
        getAuthCode: GetAuthCodeCallback,
        listener: LaunchGameListener,
        containerDisplayRatio: Float?
    ) {
        // A disabled switch yields code -101 without attempting login or touching the SDK.
        if (!MiniGameSwitchManager.isEnabled(MiniGameSwitchKey.MINI_GAME_GLOBAL)) {
            Log.w(TAG, "launchGame: switch disabled")
            builder?.application?.let { MiniGameSwitchManager.showDisabledToast(it) }
            listener.onLaunchResult(
                LaunchGameResult(
                    gameAppId,
                    -101,
                    "mini game feature switch disabled"
                )
            )
            return
        }
        // Prefer the passed containerDisplayRatio when valid, otherwise use existing
        // wxContainerRatio
        val finalRatio =
            if (containerDisplayRatio != null &&
                containerDisplayRatio > 0f &&
                containerDisplayRatio <= 1.0f
            ) {
                // Example: 0.5 is used as given. Null, 0, or 1.5 falls back to wxContainerRatio,
                // which is 1.0 unless set through setMiniGameContainerDisplayArea.
                containerDisplayRatio
            } else {
                wxContainerRatio
            }
        // Login always precedes launch and goes through the same queue and Mutex as a direct
        // checkAndLogin call.
        checkAndLogin(
            getAuthCode = getAuthCode,
            listener =
                object : CheckAndLoginListener {
                    override fun onResult(success: Boolean, errMsg: String?) {
                        Log.i(TAG, "launchGame checkAndLogin: $success, $errMsg")
                        // Every login failure maps to code -1, with the login error text after a
                        // fixed prefix.
                        if (!success) {
                            listener.onLaunchResult(
                                LaunchGameResult(
                                    gameAppId,
                                    -1,
                                    "Unsupported auth state: $errMsg"
                                )
                            )
                            return
                        }

                        val weAppApi = weAppApi ?: return

                        // Convert version type
                        val versionType =
                            toWeAppVersionType(miniGameDebugApi.getMiniGameVersionType())

                        // Build extra data
                        val extraData = hostExtraData ?: emptyMap()

                        // Call launchWeApp
                        weAppApi.launchWeApp(
                            gameAppId,
                            versionType,
                            "",
                            extraData,
                            finalRatio
                        ) { result ->
                            Log.i(
                                TAG,
                                "launchGame result: appId=$gameAppId, errCode=${result.errCode}, errMsg=${result.errMsg}"
                            )
                            // SDK success maps to code 0 with no message. Otherwise the SDK
                            // error's numeric code is passed through with its name and message.
                            val launchResult =
                                if (result.errCode == LaunchWeAppResult.OK) {
                                    LaunchGameResult(
                                        gameAppId,
                                        0,
                                        null
                                    )
                                } else {
                                    LaunchGameResult(
                                        gameAppId,
                                        result.errCode.code,
                                        "launch failed: ${result.errCode}, ${result.errMsg}"
                                    )
                                }
                            listener.onLaunchResult(launchResult)
                        }
                    }
                }
        )
    }

    override fun reloadGame(gameAppId: String) {
        // Does nothing when the api has not been created.
        weAppApi?.reload(gameAppId)
    }

    override fun requestUploadLogFiles(startTime: Int, endTime: Int, listener: ((Boolean) -> Unit)?) {
        // The user id is only logged here. It is not sent with the upload request.
        val userId = getTdiUserId()
        Log.i(
            TAG,
            "requestUploadLogFiles called: startTime=$startTime, endTime=$endTime, userId=$userId"
        )
        val api = weAppApi
        if (api == null) {
            Log.e(TAG, "WeAppApi instance is null, SDK may not be initialized")
            listener?.invoke(false)
            return
        }
        api.requestUploadLogFiles(
            startTime,
            endTime,
            object : WeAppApi.UploadLogResultListener {
                override fun onUploadComplete(errCode: Int, errMsg: String?) {
                    Log.i(
                        TAG,
                        "requestUploadLogFiles result: errCode=$errCode, errMsg=$errMsg"
                    )
                    // Only errCode 0 maps to true. The error message is logged but not passed to
                    // the listener.
                    listener?.invoke(errCode == 0)
                }
            }
        )
    }

    override fun setMiniGameContainerDisplayArea(ratio: Float) {
        // Stored as given. launchGame falls back to this value whenever its own ratio argument is
        // null or outside (0, 1].
        wxContainerRatio = ratio
    }

    /**
     * Determine whether SDK should be initialized in the current process
     *
     * @param packageName Host app package name
     * @param processName Current process name
     * @return whether initialization should be performed
     */
    private fun shouldInitInProcess(packageName: String, processName: String): Boolean {
        // The main process is recognised by its name equalling the package name. Any other process
        // qualifies only if ProcessUtil treats it as the container process.
        return processName == packageName || ProcessUtil.isWxaContainerProcess(processName)
    }

    /**
     * Convert MiniGameVersionType to WeAppVersionType
     *
     * @param versionType Mini game version type abstract enum
     * @return WeAppVersionType corresponding to the underlying SDK
     */
    internal fun toWeAppVersionType(versionType: MiniGameVersionType): WeAppVersionType {
        // The when is exhaustive with no else branch, so adding a MiniGameVersionType constant
        // stops compilation until it is mapped here. DEV maps to Develop and TEST to Trial.
        return when (versionType) {
            MiniGameVersionType.RELEASE -> WeAppVersionType.Release
            MiniGameVersionType.DEV -> WeAppVersionType.Develop
            MiniGameVersionType.TEST -> WeAppVersionType.Trial
        }
    }
}
