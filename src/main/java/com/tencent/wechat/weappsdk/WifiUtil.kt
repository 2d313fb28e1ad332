/*
 * The current Wi-Fi connection: signal strength (RSSI) and frequency, or null when not connected.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.net.wifi.WifiManager

object WifiUtil {
    fun getCurrentWifi(): Pair<Int, Int>? {
        val connectivity = WifiConnectivity(HostAppInfo.context)
        val info = connectivity.wifiInfo ?: return null
        if (info.networkId == -1) return null
        return Pair(WifiRssiSupplier(connectivity)(), info.frequency)
    }
}

/** Reads the Wi-Fi connection info once, when built; null without Wi-Fi. */
class WifiConnectivity(context: Context) {
    val wifiInfo: android.net.wifi.WifiInfo? =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo
}

typealias ConnectivityInfo = WifiConnectivity
