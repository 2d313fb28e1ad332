package com.tencent.wxa.extendbase.ad

/**
 * 插屏广告加载参数
 * @param adPositionId 广告位 ID（必填）
 * @param isForceRefresh 是否强制刷新，默认 false
 * @param customData 透传数据
 * @param reportData 上报数据
 * @param extendParams 渠道拓展参数
 */
data class InterstitialAdLoadParams(
    val adPositionId: String,
    val isForceRefresh: Boolean = false,
    val customData: String? = null,
    val reportData: String? = null,
    val extendParams: String? = null
)
