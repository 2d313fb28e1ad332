package com.bytedance.tiktok.game.api.impl

import android.content.Context

import com.bytedance.tiktok.game.account.api.IAuthorizeService
import com.bytedance.tiktok.game.account.api.IDisplayApiService
import com.bytedance.tiktok.game.account.api.IEntitlementService
import com.bytedance.tiktok.game.api.base.AbsLifecycleService
import com.bytedance.tiktok.game.api.base.IUserInfoManager
import com.bytedance.tiktok.game.api.base.TTGPApi
import com.bytedance.tiktok.game.api.callback.InitCallback
import com.bytedance.tiktok.game.api.model.AppConfig
import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.bytedance.tiktok.game.applog.api.IAppLogService
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * The SDK behind TTGPSdk (registered for TTGPApi in META-INF/services). init keeps the game's AppConfig, then tells
 * each lifecycle service that is registered of "init"; a service is the one ServiceManager finds for its interface.
 */
class TTGPApiImpl : TTGPApi {
    companion object {
        private val LIFECYCLE_SERVICES = listOf(IAppLogService::class.java, IAuthorizeService::class.java,
            IDisplayApiService::class.java, IEntitlementService::class.java)
    }

    @Volatile
    private var inited = false
    private var userInfoManager: IUserInfoManager? = null

    var context: Context? = null
        private set
    var appConfig: AppConfig? = null
        private set

    override fun init(context: Context, appConfig: AppConfig, callback: InitCallback?) {
        this.context = context.applicationContext
        this.appConfig = appConfig
        for (service in LIFECYCLE_SERVICES) {
            getService(service)?.onLifecycle(context.applicationContext, AbsLifecycleService.LIFECYCLE_INIT)
        }
        inited = true
        callback?.onResponse(TTGPResponse("ok", ""))
    }

    override fun <T : IService> getService(clazz: Class<T>?): T? = clazz?.let { ServiceManager.c(it) }

    override fun setUserInfoManager(userInfoManager: IUserInfoManager?) {
        this.userInfoManager = userInfoManager
    }

    override fun getUserInfoManager(): IUserInfoManager? = userInfoManager

    override fun isInited(): Boolean = inited
}
