/*
 * Static entry point that forwards each call to a TTGPApi obtained from ServiceManager, so callers
 * never hold a reference to it themselves.
 */
package com.bytedance.tiktok.game.api

import android.content.Context

import com.bytedance.tiktok.game.api.base.IUserInfoManager
import com.bytedance.tiktok.game.api.base.TTGPApi
import com.bytedance.tiktok.game.api.callback.InitCallback
import com.bytedance.tiktok.game.api.model.AppConfig
import com.bytedance.ttgame.tob.framework.service.annotation.IService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object TTGPSdk {

    @JvmStatic
    fun <T : IService> getService(clazz: Class<T>) : T? {
        // The lookup result is nullable, so callers must handle a service that the API does not
        // provide.
        val api = ServiceManager.c(TTGPApi::class.java)
        return api.getService(clazz)
    }


    @JvmStatic
    fun init(context: Context, config: AppConfig, manager: IUserInfoManager?, callback: InitCallback?) {
        val api = ServiceManager.c(TTGPApi::class.java)
        api.init(context, config, callback)
        // The manager is handed over only after init returns, and a null manager is passed on as
        // well.
        api.setUserInfoManager(manager)
    }

    @JvmStatic
    fun isInited() : Boolean {
        val api = ServiceManager.c(TTGPApi::class.java)
        return api.isInited()
    }
}
