/*
 * Told how an ad channel's set-up ended.
 */
package com.tencent.wxa.extendbase.ad

interface AdInitListener {
    fun onInitSuccess()
    fun onInitFailed(errorMsg: String?, errorCode: Int)
}
