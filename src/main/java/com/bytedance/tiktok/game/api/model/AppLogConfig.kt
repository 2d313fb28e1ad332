/*
 * Analytics logging settings holding an app id, an app name and several log endpoint domains;
 * every constructor field defaults to an empty string.
 */
package com.bytedance.tiktok.game.api.model

data class AppLogConfig(
    val appId: String = "",
    val appName: String = "",
    val logDomain: String = "",
    val realtimeLogDomain: String = "",
    val activeDomain: String = "",
    val backupLogDomain: String = ""
) {
    companion object {
        /**
         * Preset instance with every field filled in, unlike the empty constructor defaults.
         */
        val DEFAULT = AppLogConfig(
            appId = "YOUR_APPLOG_APP_ID",
            appName = "ttgpsdk",
            logDomain = "https://log.analytics.example",
            realtimeLogDomain = "https://rtlog.analytics.example",
            activeDomain = "https://i.analytics.example",
            backupLogDomain = "https://log15.analytics.example"
        )
    }
}
