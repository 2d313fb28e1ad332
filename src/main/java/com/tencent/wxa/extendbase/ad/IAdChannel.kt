/*
 * Contract for an ad network channel. A channel is first set up with an app ID and optional key.
 * It then preloads rewarded and interstitial ads, checks whether each is ready and shows them on a
 * given activity. It also creates banners, reports ad info per ad type and opens a debug screen.
 */
package com.tencent.wxa.extendbase.ad

import android.app.Activity
import android.content.Context
import org.json.JSONObject

/**
 * 广告渠道接口，所有广告渠道都需要实现此接口。
 */
interface IAdChannel {
    val channelName: String
    val version: String

    fun init(context: Context, appId: String, appKey: String?, listener: AdInitListener?)
    /**
     * Validity can be asked for one position ID or, by default, with none given.
     */
    fun isRewardAdValid(positionId: String? = null): Boolean
    fun isInterstitialAdValid(positionId: String? = null): Boolean
    fun preloadRewardAd(appId: String, params: RewardAdLoadParams)
    fun preloadInterstitialAd(appId: String, params: InterstitialAdLoadParams)
    fun showRewardAd(activity: Activity, appId: String, data: JSONObject?)
    fun showInterstitialAd(activity: Activity, appId: String, data: JSONObject?)
    /**
     * Returns null when the channel produces no banner for these parameters.
     */
    fun createBannerAd(params: BannerAdLoadParams): IAdBanner?
    fun getAdInfo(adType: AdType): JSONObject?
    fun jumpToDebugActivity()
}
