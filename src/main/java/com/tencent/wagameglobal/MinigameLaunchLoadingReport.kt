/*
 * Builds one offline report record for launch loading events. The constructor holds the
 * event-specific values, and getCustomData joins them with device and SDK fields from the base
 * struct and MiniGameApi into one comma-separated line, then Base64-encodes it. Callers construct
 * one instance per event and call the inherited report. Zero or null optional values become empty
 * fields, so every column keeps its fixed position.
 */
package com.tencent.wagameglobal

import android.util.Base64
import android.util.Log
import com.tencent.minigame.wrapper.extendcommon.report.AbstractOfflineReportStruct
import com.tencent.minigame.wrapper.extendcommon.report.ReportConfig
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets

/**
 * MinigameLaunchLoadingReport — 小游戏启动 Loading 事件打点上报
 *
 * ## logId
 * 37973
 *
 * ## 事件说明
 * - LOADING_SHOW (id=1) : LaunchLoadingActivity.onCreate 时上报
 * - PAGE_CLOSE_NORMAL (id=5) : LaunchLoadingActivity 正常关闭（对应 close() 调用）
 * - PAGE_TIMEOUT (id=4) : 超时兜底关闭（5s，超时时 toast 提示后关闭）
 *
 * ## 字段说明
 * | DFM 代码位置               | 字段              | 说明                                               |
 * |---------------------------|------------------|----------------------------------------------------|
 * | AbstractOfflineReportStruct | `hostPackageName` | 主 App 包名                                       |
 * | AbstractOfflineReportStruct | `deviceId`        | 设备 ID（hostPackageName + deviceId 拼为 strInstanceId）|
 * | MiniGameApi               | `tdiUserId`       | TDI 用户 ID                                        |
 * | 本类                       | `actionId`        | 事件类型（见 Action 枚举）                         |
 * | 本类                       | `costTimeMs`      | 从 onCreate 到 close 总时长（ms）；0 → 空串         |
 * | 本类                       | `errorCode`       | 错误码；0 → 空串                                   |
 * | MiniGameApi               | `miniGameCoreVersion` | 小游戏引擎版本号                               |
 * | MiniGameApi               | `sdkVersion`      | SDK 版本号                                         |
 * | 本类                       | `showLoading`     | 调用方按需传入；null → 空串                        |
 * | 本类                       | `errorMsg`        | 调用方按需传入                                     |
 *
 * ## 最终上报字段有序列表（共 18 个）
 *
 *   deviceModel,deviceBrand,osName,osVersion,osApiVersion,
 *   networkType,dfmSdkVersion,hostAppId,hostPackageName,strInstanceId,
 *   tdiUserId,actionId,costTimeMs,errorCode,miniGameCoreVersion,
 *   sdkVersion,showLoading,errorMsg
 */
class MinigameLaunchLoadingReport(
    val actionId: Action = Action.LOADING_SHOW,
    /** 耗时（ms），0 → 上报空串 */
    val costTimeMs: Long = 0L,
    /** 错误码，0 → 上报空串 */
    val errorCode: Int = 0,
    /** 是否显示 loading 弹窗，由调用方按需传入；null → 空串 */
    val showLoading: Boolean? = null,
    /** 错误消息，由调用方按需传入，上报前执行 URL 编码；null 或空串 → 上报空串 */
    val errorMsg: String? = null,
) : AbstractOfflineReportStruct() {

    /**
     * Every action is filed under this one log id and told apart by actionId.
     */
    override fun getLogId() = 37973

    override fun getLogTAG() = "MinigameLaunchLoadingReport"

    /**
     * 以逗号连接各字段后 Base64 编码。
     * costTimeMs / errorCode / errorMsg 为 0 / 0 / 空 → 上报空串；showLoading 为 null → 空串，非 null 时上报 "1" / "0"。
     */
    override fun getCustomData(): String {
        // The package name is followed directly by the device id with no separator; for example,
        // package a.b and device 42 give a.b42.
        val strInstanceId  = hostPackageName + deviceId            // AbstractOfflineReportStruct 字段拼接
        // Zero counts as unset, so a measured 0 ms is sent the same as no value. For example, 2500
        // becomes "2500" and 0 becomes an empty field.
        val costTimeStr    = if (costTimeMs == 0L) "" else costTimeMs.toString()
        val errorCodeStr   = if (errorCode  == 0)  "" else errorCode.toString()
        val tdiUserId         = MiniGameApi.getTdiUserId()                          // MiniGameApi 字段
        val miniGameCoreVersion = MiniGameApi.getMiniGameCoreVersion()
        val sdkVersion        = MiniGameApi.getSDKVersion()
        // A null value, meaning the caller did not pass one, is kept apart from false, which is
        // sent as "0".
        val showLoadingStr = when (showLoading) {                                            // null → 空串（不传），非 null 按布尔值上报
            null -> ""
            true -> "1"
            false -> "0"
        }
        // Encoding stops a comma in the message from splitting the column. For example, "a,b"
        // becomes "a%2Cb", and a space becomes +.
        val errorMsgStr    = if (errorMsg.isNullOrEmpty()) "" else URLEncoder.encode(errorMsg, StandardCharsets.UTF_8)

        // Eighteen values in a fixed order joined by seventeen commas; an empty optional value
        // still keeps its comma. For example, a default LOADING_SHOW event has actionId 1, then
        // two empty fields, the two versions, and two more empty fields at the end.
        val rawData = deviceModel + "," +                                  // deviceModel
                      deviceBrand + "," +                                  // deviceBrand
                      osName + "," +                                       // osName
                      osVersion + "," +                                    // osVersion
                      osApiVersion + "," +                                 // osApiVersion
                      networkType + "," +                                  // networkType
                      ReportConfig.getDfmSdkVersion() + "," + hostAppId + "," +
                      hostPackageName + "," +                              // hostPackageName
                      strInstanceId + "," +                                // deviceId (拼接格式)
                      tdiUserId + "," +                                    // tdiUserId
                      actionId.id + "," +
                      costTimeStr + "," +
                      errorCodeStr + "," +
                      miniGameCoreVersion + "," +            // miniGameCoreVersion
                      sdkVersion + "," +
                      showLoadingStr + "," +               // showLoading
                      errorMsgStr                                          // errorMsg

        Log.d(getLogTAG(), "上报原始数据: $rawData")
        // NO_WRAP keeps the Base64 output on one line with no newline characters.
        return Base64.encodeToString(rawData.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * 埋点事件标识（actionId）。
     */
    enum class Action(val id: Int) {
        /**
         * The id, not the ordinal, is what gets reported, so entries can be reordered, but
         * changing an id changes the data.
         */
        LOADING_SHOW(1),       // Loading 页展示（onCreate）
        /**
         * The loading Activity sends only LOADING_SHOW, PAGE_TIMEOUT and PAGE_CLOSE_NORMAL.
         */
        LAUNCH_SUCCESS(2),
        LAUNCH_FAIL(3),
        PAGE_TIMEOUT(4),       // 超时兜底关闭（5s），携带 costTimeMs 字段（ms）
        PAGE_CLOSE_NORMAL(5),  // loading 页正常关闭（如 onPause 时 close），并携带 costTimeMs 字段（ms）
        LAUNCH_START(6),
    }
}
