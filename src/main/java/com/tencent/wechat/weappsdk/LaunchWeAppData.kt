package com.tencent.wechat.weappsdk

import android.os.Parcel
import android.os.Parcelable
import com.tencent.wechat.weappsdk.api.WeAppVersionType
import kotlinx.parcelize.Parcelize

/**
 * 应用启动参数
 * @param appId 启动的 appId
 * @param versionType 启动版本类型
 * @param enterPath 进入页面路径
 * @param hostExtraDataJson 宿主自定义数据
 * @param startTimeInMs 启动时间，毫秒级别
 * @param displayAreaPercent 小程序显示区域占屏幕的百分比
 */
@Parcelize
data class LaunchWeAppData(
    val appId: String,
    val versionType: WeAppVersionType,
    val enterPath: String,
    val hostExtraDataJson: String,
    val startTimeInMs: Long,
    val displayAreaPercent: Float,
) : Parcelable
