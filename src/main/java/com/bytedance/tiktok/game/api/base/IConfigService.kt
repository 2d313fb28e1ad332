/*
 * Contract for a service that exposes the app config and delivers the AppLog config through a
 * callback.
 */
package com.bytedance.tiktok.game.api.base

import com.bytedance.tiktok.game.api.model.AppConfig
import com.bytedance.tiktok.game.api.model.AppLogConfig
import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IConfigService : IService {

    fun waitAppLogConfig(callback : (AppLogConfig) -> Unit)

    val appConfig : AppConfig?
}
