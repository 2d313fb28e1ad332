/*
 * Subclasses supply a log id, a log tag and a custom payload, and report() sends the id and
 * payload through the SDK's internal reporting API. Any failure there is caught and logged under
 * the tag. The device and host properties read Build, NetworkTypeUtil and ReportConfig again on
 * every access rather than caching a value.
 */
package com.tencent.wxa.extendbase.report

import android.os.Build
import android.util.Log
import com.tencent.minigame.wrapper.extendcommon.report.NetworkTypeUtil
import com.tencent.minigame.wrapper.extendcommon.report.ReportConfig
import com.tencent.wxa.extendbase.WxaExtendBaseContxt

abstract class AbstractInternalReportStruct {

    /**
     * 日志对应的ID
     */
    abstract val logId: Int

    /**
     * 日志的TAG名称，用于日志打印，和实际的logId无关
     */
    abstract val logTAG: String

    /**
     * 上报给kv的自定义数据内容
     */
    abstract val customData: String

    val osApiVersion: Int
        get() = Build.VERSION.SDK_INT

    val deviceBrand: String
        get() = Build.BRAND

    val deviceModel: String
        get() = Build.MODEL

    val networkType: String
        get() = NetworkTypeUtil.networkType

    val hostAppId: String
        get() = ReportConfig.hostAppId

    /**
     * Falls back to an empty string while ReportConfig holds no context.
     */
    val hostPackageName: String
        get() = ReportConfig.context?.packageName ?: ""

    val osName: String
        get() = "android"

    /**
     * No separator is added, so release "13" gives "android13".
     */
    val osVersion: String
        get() = osName + Build.VERSION.RELEASE

    var extInfo: String = ""

    /**
     * 执行上报操作
     */
    fun report() {
        // Because runCatching wraps the call, a failing reportInternal never reaches the caller.
        // It only produces an error log.
        runCatching {
            WxaExtendBaseContxt.miniGameSdkInternalApi.reportInternal(
                logId,
                customData,
                false
            )
        }.onFailure { e ->
            Log.e(logTAG, "kvReport fail", e)
        }
    }
}
