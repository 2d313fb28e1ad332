/*
 * Kinds of full-screen ad: rewarded or interstitial.
 */
package com.tencent.wxa.extendbase.ad

/** 广告类型枚举 */
enum class AdType {
    REWARD,
    INTERSTITIAL
}
