/*
 * Core SDK contract that TTGPSdk forwards to: it initializes with an AppConfig, reports whether it
 * is initialized, looks up services by class and holds an optional user info manager.
 */
package com.bytedance.tiktok.game.api.base

import android.content.Context

import com.bytedance.tiktok.game.api.callback.InitCallback
import com.bytedance.tiktok.game.api.model.AppConfig
import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface TTGPApi : IService {

    fun init(context: Context, appConfig: AppConfig, callback: InitCallback?)

    fun <T : IService> getService(clazz: Class<T>?): T?

    fun setUserInfoManager(userInfoManager: IUserInfoManager?)

    fun getUserInfoManager(): IUserInfoManager?

    fun isInited(): Boolean
}
