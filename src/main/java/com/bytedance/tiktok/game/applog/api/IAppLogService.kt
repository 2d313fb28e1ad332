/*
 * Contract for the event-reporting lifecycle service. Events arrive as IEvent objects or as a name
 * with optional JSON params. Common params and header entries are set separately for later
 * reports, and flushAsync requests an upload without blocking.
 */
package com.bytedance.tiktok.game.applog.api

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import org.json.JSONObject

interface IAppLogService : ILifecycleService {

    /** 上报对外暴露的埋点事件。 */
    fun onEvent(event: IEvent)

    /** 直接上报埋点事件。 */
    fun onEvent(eventName: String, params: JSONObject? = null)

    /** 设置公共参数，后续上报事件自动携带。 */
    fun setCommonParams(params: CommonParams)

    /** addHeader */
    fun setHeaderInfo(key: String, value: Any?)

    /** removeHeader */
    fun removeHeaderInfo(key: String)

    /** AppLog 设备 ID。 */
    fun getDeviceId(): String?

    /**
     * 异步触发一次事件上报。
     */
    fun flushAsync()

}
