package com.bytedance.tiktok.game.api.impl

import android.content.pm.PackageManager

import com.bytedance.tiktok.game.api.base.IConfigService
import com.bytedance.tiktok.game.api.base.TTGPApi
import com.bytedance.tiktok.game.api.model.AppConfig
import com.bytedance.tiktok.game.api.model.AppLogConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * The SDK's settings (registered for IConfigService in META-INF/services): the AppConfig the game gave TTGPSdk.init,
 * and AppLog's, from the app's meta-data APPLOG_DOMAIN (every AppLog domain) and APPLOG_APP_ID under
 * "com.bytedance.tiktok.game.", else AppLogConfig.DEFAULT.
 */
class ConfigService : IConfigService {
    companion object {
        const val META_DATA = "com.bytedance.tiktok.game."
    }

    private val api: TTGPApiImpl?
        get() = ServiceManager.c(TTGPApi::class.java) as? TTGPApiImpl

    override val appConfig: AppConfig?
        get() = api?.appConfig

    override fun waitAppLogConfig(callback: (AppLogConfig) -> Unit) {
        val context = api?.context
        val metaData = context?.packageManager
            ?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)?.metaData
        val domain = metaData?.getString(META_DATA + "APPLOG_DOMAIN")
        if (domain == null) {
            callback(AppLogConfig.DEFAULT)
            return
        }
        callback(AppLogConfig(
            appId = metaData.get(META_DATA + "APPLOG_APP_ID")?.toString() ?: AppLogConfig.DEFAULT.appId,
            appName = AppLogConfig.DEFAULT.appName,
            logDomain = domain,
            realtimeLogDomain = domain,
            activeDomain = domain,
            backupLogDomain = domain
        ))
    }
}
