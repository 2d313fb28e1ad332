/*
 * Implements IAppLogService over the AppLog core. onInit seeds commonParamsMap, then defers SDK
 * setup until IConfigService delivers an AppLogConfig. initAppLogSDK builds the endpoint URLs,
 * applies tuning and calls AppLog.init, and only then marks the service initialized and starts the
 * game timer. Before that flag is set, onEvent drops events; afterwards it merges commonParamsMap
 * with each event's params and passes the result to AppLog. Header edits go to the live device
 * header when it exists, otherwise to the pending header map.
 */
package com.bytedance.tiktok.game.applog.impl

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.tiktok.game.api.TTGPSdk
import com.bytedance.tiktok.game.api.base.AbsLifecycleService
import com.bytedance.tiktok.game.api.base.IConfigService
import com.bytedance.tiktok.game.api.model.AppLogConfig
import com.bytedance.tiktok.game.applog.api.CommonParams
import com.bytedance.tiktok.game.applog.api.IAppLogService
import com.bytedance.tiktok.game.applog.api.IEvent
import com.bytedance.tiktok.game.applog.impl._obf.ConfigUpdateTask
import com.bytedance.tiktok.game.applog.impl._obf.FeatureConfig
import com.bytedance.tiktok.game.applog.impl._obf.GameTimerReporter
import com.bytedance.tiktok.game.applog.impl._obf.HeaderProvider
import com.bytedance.tiktok.game.applog.impl._obf.InitConfig
import com.bytedance.tiktok.game.applog.impl._obf.JsonUtils
import com.bytedance.tiktok.game.applog.impl._obf.Logger
import com.bytedance.tiktok.game.applog.impl._obf.NetworkConfig
import com.bytedance.tiktok.game.applog.impl._obf.NetworkTuning
import com.bytedance.tiktok.game.applog.impl._obf.StatKey
import com.bytedance.tiktok.game.applog.impl._obf.TaskQueue
import com.bytedance.tiktok.game.applog.impl._obf.UriConfig
import com.bytedance.tiktok.game.applog.impl._obf.UriHosts
import com.bytedance.tiktok.game.applog.impl._obf.AppLog
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AppLogService : AbsLifecycleService(), IAppLogService {

    companion object {
        private const val TAG = "AppLogService"
    }

    /**
     * Written only after AppLog.init returns normally and read by onEvent; volatile so the write
     * is visible to other threads.
     */
    @Volatile
    private var isInitialized = false

    /**
     * Its entries are copied into every payload onEvent builds. It is concurrent so onInit and
     * setCommonParams can update it while onEvent iterates, and it cannot hold null values.
     */
    private val commonParamsMap = ConcurrentHashMap<String, Any>()

    /**
     * Started only after a successful init. Each duration it reports is sent as active_duration
     * through onEvent, so it also carries the common params.
     */
    private val gameTimerReporter = GameTimerReporter { activeDurationSeconds ->
        onEvent(
            "ttgp_sdk_game_timer",
            JSONObject().put("active_duration", activeDurationSeconds)
        )
    }

    /**
     * Each URL is a configured domain plus a fixed path, and every path starts with "/", so
     * domains are expected without a trailing slash; e.g. domain D gives D/service/2/app_log/.
     * Device registration uses logDomain, while the alert check uses activeDomain.
     */
    private fun buildUriConfig(appLogCfg: AppLogConfig): UriConfig {
        val logBase = appLogCfg.logDomain
        val activeBase = appLogCfg.activeDomain

        return UriConfig(UriConfig.UriConfigBuilder().apply {
            networkConfig = NetworkConfig(
                UriHosts(
                    logBase + "/service/2/device_register/",
                    activeBase + "/service/2/app_alert_check/"
                ),
                true, false, false
            )
            appLogUrls = arrayOf(
                logBase + "/service/2/app_log/",
                appLogCfg.backupLogDomain + "/service/2/app_log/"
            )
            realtimeUrls = arrayOf(
                appLogCfg.realtimeLogDomain + "/service/2/app_log/"
            )
            logSettingsUrl = logBase + "/service/2/log_settings/"
            monitorUrl = logBase + "/service/2/app_log_monitor/"
        })
    }

    /**
     * The flag blocks repeats, but a failed AppLog.init leaves it false, so a later call would run
     * the whole setup again.
     */
    private fun initAppLogSDK(context: Context, appLogCfg: AppLogConfig, channel: String?) {
        if (isInitialized) {
            Log.w(TAG, "AppLog already initialized, skipping.")
            return
        }

        val initConfig = InitConfig(appLogCfg.appId, channel ?: "default")
        initConfig.appName = appLogCfg.appName
        initConfig.headerProvider = HeaderProvider()

        initConfig.enableLog = true
        initConfig.enableAb = true
        initConfig.enableDebug = true

        val core = AppLog.instance
        core.encryptEnabled = true
        core.featureConfig.addFeature(1L, "encrypt_enable")
        core.autoTrackEnabled = true
        // Timeout is 1000 ms; retries are spaced 60 * 1000 = 60000 ms apart, with retryCount 1.
        NetworkTuning.timeoutMs = 1000L
        NetworkTuning.retryIntervalMs = 60 * 1000L
        NetworkTuning.retryEnabled = true
        NetworkTuning.retryCount = 1
        core.crashEnabled = true

        // dau_fix 开关：已配置 appId 时异步更新配置，同时写入 feature 表
        val dauFix: Boolean = true
        // The config update is queued only if TaskQueue is enabled and the core already reports a
        // non-empty appId; otherwise it is skipped without any log.
        if (!TaskQueue.isDisabled() && !TextUtils.isEmpty(core.appId)) {
            TaskQueue.post("update_config", ConfigUpdateTask(core, dauFix))
        }
        val featureConfig = core.featureConfig
        // dau_fix is written as 1 only when the feature owner is enabled, under the features lock;
        // a failing put is logged and setup continues.
        if (featureConfig.owner.enabled) {
            Logger.getInstance().log(8, FeatureConfig.LOG_TAG, "setFeature boolean {} = {}", arrayOf<Any>("dau_fix", dauFix))
            synchronized(featureConfig.features) {
                try {
                    featureConfig.features.put("dau_fix", 1)
                } catch (e: Throwable) {
                    Logger.getInstance().log(8, FeatureConfig.LOG_TAG, "setFeature json error", arrayOf<Any>(e))
                }
            }
        }

        initConfig.uriConfig = buildUriConfig(appLogCfg)

        // Only Exception is caught, so an Error thrown by init escapes into the waitAppLogConfig
        // callback. Either way, a failure leaves isInitialized false and the timer not started.
        try {
            AppLog.init(context, initConfig)
            isInitialized = true
            gameTimerReporter.start()
        } catch (e: Exception) {
            Log.e(TAG, "AppLog init failed: $e")
        }
    }

    override fun onEvent(event: IEvent) {
        // A null eventParams map gives null params, so only the common params are sent.
        onEvent(event.eventName, event.eventParams?.let { JSONObject(it) })
    }

    override fun onEvent(eventName: String, params: JSONObject?) {
        if (!isInitialized) {
            Log.w(TAG, "AppLog not initialized, event dropped: $eventName")
            return
        }
        // A new payload is built per event. Common params go in first, then event params overwrite
        // any clash; e.g. common game_user_id=u1 with params game_user_id=u2 sends u2.
        val event = JSONObject()
        commonParamsMap.forEach { (key, value) -> event.put(key, value) }
        params?.keys()?.forEach { key ->
            event.put(key, params[key])
        }
        AppLog.instance.onEvent(eventName, event)
    }

    /**
     * The two ids are always overwritten. Each optional field is removed when null, since the map
     * rejects nulls, so a value from an earlier call is not sent.
     */
    override fun setCommonParams(params: CommonParams) {
        commonParamsMap["ttop_open_id"] = params.ttopOpenId
        commonParamsMap["game_user_id"] = params.gameUserId

        if (params.gameUserNickName != null) {
            commonParamsMap["game_user_nick_name"] = params.gameUserNickName
        } else {
            commonParamsMap.remove("game_user_nick_name")
        }

        if (params.gameUserIcon != null) {
            commonParamsMap["game_user_icon"] = params.gameUserIcon
        } else {
            commonParamsMap.remove("game_user_icon")
        }

        if (params.gaid != null) {
            commonParamsMap["gaid"] = params.gaid
        } else {
            commonParamsMap.remove("gaid")
        }
    }

    /**
     * Empty keys are ignored. The one-entry map may carry a null value to mergeHeader or
     * pendingHeaders.
     */
    override fun setHeaderInfo(key: String, value: Any?) {
        val core = AppLog.instance
        if (!TextUtils.isEmpty(key)) {
            val map = HashMap<String, Any?>()
            map[key] = value
            val headerManager = core.headerManager
            val deviceHeader = headerManager.deviceHeader
            // header 未就绪时先暂存，就绪后直接合并
            if (deviceHeader != null) {
                deviceHeader.mergeHeader(map)
            } else {
                headerManager.pendingHeaders.putAll(map)
            }
        }
    }

    override fun removeHeaderInfo(key: String) {
        val core = AppLog.instance
        if (!TextUtils.isEmpty(key)) {
            val headerManager = core.headerManager
            val deviceHeader = headerManager.deviceHeader
            if (deviceHeader != null) {
                // The header is rewritten only when the key exists: the modified object is copied
                // into a new JSONObject that setHeader receives.
                val current = deviceHeader.getHeader()
                if (current != null && current.has(key)) {
                    current.remove(key)
                    val updated = JSONObject()
                    JsonUtils.copy(updated, current)
                    deviceHeader.setHeader(updated)
                }
            } else {
                headerManager.pendingHeaders.remove(key)
            }
        }
    }

    override fun getDeviceId(): String? {
        return AppLog.instance.deviceId
    }

    /**
     * Removing any queued message 14 before sending it means repeated calls leave one pending
     * request. With no worker nothing is sent, yet FLUSH_COUNT still grows by one.
     */
    override fun flushAsync() {
        val sdk = AppLog.instance
        sdk.messageWorker?.let { worker ->
            worker.handler.removeMessages(14)
            worker.handler.sendEmptyMessage(14)
        }
        sdk.featureConfig.incrementStat(StatKey.FLUSH_COUNT, 1)
    }

    /**
     * Without IConfigService this returns before any setup, so every later event is dropped.
     * active_uuid gets a fresh random value on each call, and AppLog setup waits for the
     * waitAppLogConfig callback.
     */
    override fun onInit(context: Context) {
        val svc = TTGPSdk.getService(IConfigService::class.java) ?: run {
            return
        }

        svc.appConfig?.let { appConfig ->
            commonParamsMap["ttop_app_id"] = appConfig.appId
            commonParamsMap["ttop_client_key"] = appConfig.clientKey
        }
        commonParamsMap["active_uuid"] = UUID.randomUUID().toString()

        svc.waitAppLogConfig { appLogCfg ->
            val channel = svc.appConfig?.channel
            initAppLogSDK(context, appLogCfg, channel)
        }
    }
}
