/*
 * Resolves a host name through the given network's DNS on whichever thread runs it, stores the
 * address text in the shared ref, and then wakes every thread waiting on lock.
 */
package com.tencent.wechat.weappsdk

import java.net.InetAddress
import kotlin.jvm.internal.Ref

internal class HostResolveTask(
    private val network: MultiNetLink,
    private val host: String,
    private val result: Ref.ObjectRef<String?>,
    private val lock: Any
) : () -> Unit {
    override fun invoke() {
        try {
            val inetAddress: InetAddress? = network.dns.getByName(host)
            if (inetAddress != null && inetAddress.hostAddress != null) {
                result.element = inetAddress.hostAddress
            }
        } catch (e: Exception) {
            Logger.warn(
                "MultiNetLinkWaysUtil",
                "mMobileNetwork!!.getByName error msg:${e.message}",
                null
            )
        }
        // Runs even when the lookup throws, so waiters always wake; on failure, result keeps its
        // earlier value.
        synchronized(lock) {
            (lock as java.lang.Object).notifyAll()
        }
    }
}
