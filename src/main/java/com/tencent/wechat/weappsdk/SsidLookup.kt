/*
 * Returns the current Wi-Fi SSID and logs it on every call.
 */
package com.tencent.wechat.weappsdk

/**
 * SsidLookup - SSID查询高阶函数
 * 延迟获取WiFi SSID并记录日志
 */
class SsidLookup(private val connectivityInfo: ConnectivityInfo) : () -> String {
    
    override fun invoke(): String {
        val name: String? = connectivityInfo.wifiInfo?.getSSID()
        // When there is no Wi-Fi info or the SSID is null, the fixed placeholder is returned and
        // logged.
        val ssid: String = name ?: "<unknown ssid>"
        Logger.i("MicroMsg.ConnectivityCompat", "getSsid " + ssid, null)
        return ssid
    }
}
