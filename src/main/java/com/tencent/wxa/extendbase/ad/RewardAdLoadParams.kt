package com.tencent.wxa.extendbase.ad

/**
 * 激励视频广告加载参数
 * @param adPositionId 广告位 ID（必填）
 * @param userId 用户标识，可为空
 * @param isForceRefresh 是否强制刷新，默认 false
 * @param customData 透传数据
 * @param reportData 上报数据
 * @param extendParams 渠道拓展参数
 */
data class RewardAdLoadParams(
    val adPositionId: String,
    val userId: String? = null,
    val isForceRefresh: Boolean = false,
    val customData: String? = null,
    val reportData: String? = null,
    val extendParams: String? = null
)
