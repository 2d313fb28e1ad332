/*
 * Stages of a banner ad load, from start to success or failure.
 */
package com.tencent.wxa.extendbase.ad

/**
 * 广告加载状态
 */
enum class BannerAdLoadStatus {
    INIT,
    LOADING,
    LOADED,
    FAILED
}
