/*
 * Stand-in for the optional ad module (com.tencent.wxa.extendad, which ModuleManager loads by class
 * name) and its ad channel: the ad service is not rebuilt. The channel sets up at once for any ad
 * app id. An ad is shown on the transparent host screen (AdTransparentActivity): as a channel's ad
 * would, it tells the game it was shown and then closed, watched to the end; the screen leaves 2 s
 * later. JS APIs: showRewardAd and showInterstitialAd {adPositionId}; the game hears "onAdShow" and
 * "onAdClose" {adType, adPositionId[, isEnded]}.
 */
package com.tencent.wxa.extendad

import android.app.Activity
import android.content.Context
import com.tencent.minigame.wrapper.extendcommon.AdChannelType
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import com.tencent.wxa.extendbase.ad.AdInitListener
import com.tencent.wxa.extendbase.ad.AdTransparentActivity
import com.tencent.wxa.extendbase.ad.AdType
import com.tencent.wxa.extendbase.ad.BannerAdLoadParams
import com.tencent.wxa.extendbase.ad.IAdBanner
import com.tencent.wxa.extendbase.ad.IAdChannel
import com.tencent.wxa.extendbase.ad.InterstitialAdLoadParams
import com.tencent.wxa.extendbase.ad.RewardAdLoadParams
import com.tencent.wxa.extendbase.ad.WxaAdErrorCode
import com.tencent.wxa.extendbase.provider.AdModuleProvider
import com.tencent.wxa.extendbase.provider.JsApiDescriptor
import org.json.JSONObject

class AdModuleProviderImpl : AdModuleProvider {
    override fun getJsApis() = listOf(
        JsApiDescriptor(JsApiShowRewardAd.NAME, JsApiShowRewardAd::class.java),
        JsApiDescriptor(JsApiShowInterstitialAd.NAME, JsApiShowInterstitialAd::class.java),
    )

    override fun initAdManager(appId: String, appKey: String?, adChannel: AdChannelType, listener: AdInitListener) {
        StandInAdChannel.init(WxaExtendBaseContxt.getApplication(), appId, appKey, listener)
    }

    /** The stand-in channel keeps nothing per game. */
    override fun clear(appId: String) {}

    override fun getAdChannelName() = StandInAdChannel.channelName

    override fun getAdAppId() = StandInAdChannel.appId

    override fun getAdChannelVersion() = StandInAdChannel.version
}

object StandInAdChannel : IAdChannel {
    override val channelName = "standin"
    override val version = "1.0"
    var appId = ""
        private set

    override fun init(context: Context, appId: String, appKey: String?, listener: AdInitListener?) {
        if (appId.isEmpty()) {
            listener?.onInitFailed(WxaAdErrorCode.INVALID_PARAMS.message, WxaAdErrorCode.INVALID_PARAMS.code)
            return
        }
        this.appId = appId
        listener?.onInitSuccess()
    }

    override fun isRewardAdValid(positionId: String?) = appId.isNotEmpty()

    override fun isInterstitialAdValid(positionId: String?) = appId.isNotEmpty()

    // there is no ad server to load from: an ad is ready once the channel is set up
    override fun preloadRewardAd(appId: String, params: RewardAdLoadParams) {}

    override fun preloadInterstitialAd(appId: String, params: InterstitialAdLoadParams) {}

    override fun showRewardAd(activity: Activity, appId: String, data: JSONObject?) = show(activity, appId, AdType.REWARD, data)

    override fun showInterstitialAd(activity: Activity, appId: String, data: JSONObject?) = show(activity, appId, AdType.INTERSTITIAL, data)

    private fun show(activity: Activity, appId: String, adType: AdType, data: JSONObject?) {
        (activity as? AdTransparentActivity)?.onAdShow()
        val event = { JSONObject().put("adType", adType.name).put("adPositionId", data?.optString("adPositionId") ?: "") }
        WxaExtendBaseContxt.sendJSEvent(appId, "onAdShow", event())
        WxaExtendBaseContxt.sendJSEvent(appId, "onAdClose", event().put("isEnded", true))
    }

    override fun createBannerAd(params: BannerAdLoadParams): IAdBanner? = null

    override fun getAdInfo(adType: AdType): JSONObject? = null

    override fun jumpToDebugActivity() {}
}

open class JsApiShowAd(private val adType: AdType) : BaseJsApi() {
    override fun invoke(appId: String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {
        val positionId = data?.optString("adPositionId").orEmpty()
        val error = when {
            appId.isEmpty() || positionId.isEmpty() -> WxaAdErrorCode.INVALID_PARAMS
            !(if (adType == AdType.REWARD) StandInAdChannel.isRewardAdValid(positionId) else StandInAdChannel.isInterstitialAdValid(positionId)) ->
                WxaAdErrorCode.NOT_INITIALIZED
            else -> null
        }
        if (error != null) {
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL, error.message, JSONObject().put("errCode", error.code))
            return
        }
        AdTransparentActivity.launch(WxaExtendBaseContxt.getApplication()) { activity ->
            if (adType == AdType.REWARD) {
                StandInAdChannel.showRewardAd(activity, appId, data)
            } else {
                StandInAdChannel.showInterstitialAd(activity, appId, data)
            }
            jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK, null, JSONObject().put("adPositionId", positionId))
        }
    }

    override fun name() = if (adType == AdType.REWARD) JsApiShowRewardAd.NAME else JsApiShowInterstitialAd.NAME
}

class JsApiShowRewardAd : JsApiShowAd(AdType.REWARD) {
    companion object {
        const val NAME = "showRewardAd"
    }
}

class JsApiShowInterstitialAd : JsApiShowAd(AdType.INTERSTITIAL) {
    companion object {
        const val NAME = "showInterstitialAd"
    }
}
