package com.tencent.wxa.extendbase.ad

import org.json.JSONObject

/**
 * 广告预加载结果监听接口
 */
interface GameAdPreloadListener {
    /**
     * 广告加载成功
     * @param retJson 广告信息
     */
    fun onAdLoaded(retJson: JSONObject?)

    /**
     * 广告加载失败或异常
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    fun onError(errorMsg: String?, errorCode: Int)
}
