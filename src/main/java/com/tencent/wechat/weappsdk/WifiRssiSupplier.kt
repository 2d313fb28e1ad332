/*
 * Reports the current Wi-Fi RSSI, or 0 without Wi-Fi info, and logs every value it reads.
 */
package com.tencent.wechat.weappsdk

internal class WifiRssiSupplier(private val connectivity: WifiConnectivity) : () -> Int
{
    override fun invoke(): Int = (connectivity.wifiInfo?.rssi ?: 0).also { rssi ->
        Logger.info("MicroMsg.ConnectivityCompat", "getRssi $rssi", null)
    }
}
