/*
 * Supplies the current Wi-Fi network id, or 0 when there is no Wi-Fi info.
 */
package com.tencent.wechat.weappsdk

internal class WifiNetworkIdSupplier(private val connectivity: WifiConnectivity) : () -> Int
{
    override fun invoke(): Int
    {
        return connectivity.wifiInfo?.networkId  ?: 0
    }
}
