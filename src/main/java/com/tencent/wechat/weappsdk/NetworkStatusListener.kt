/*
 * Logs network availability changes of the host.
 */
package com.tencent.wechat.weappsdk

import android.net.ConnectivityManager
import android.net.Network

class NetworkStatusListener : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = Logger.info("NetworkStatus", "network available $network", null)

    override fun onLost(network: Network) = Logger.info("NetworkStatus", "network lost $network", null)
}
