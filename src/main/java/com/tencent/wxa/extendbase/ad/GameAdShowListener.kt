/*
 * Receives a successful ad show with its JSON, or an error message and code.
 */
package com.tencent.wxa.extendbase.ad

import org.json.JSONObject

/**
 * 广告展示结果监听接口
 */
interface GameAdShowListener {
    fun onAdShow(retJson: JSONObject?)

    /**
     * 广告展示失败或异常
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    fun onError(errorMsg: String?, errorCode: Int)
}
