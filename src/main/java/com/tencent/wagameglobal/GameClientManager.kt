/*
 * Keeps one GameClient per appId in a concurrent map: getClient creates a client on the first
 * request and returns that same instance until removeClient or clear drops it.
 */
package com.tencent.wagameglobal

import java.util.concurrent.ConcurrentHashMap

object GameClientManager {
    private val clientMap = ConcurrentHashMap<String, GameClient>()

    fun getClient(appId: String): GameClient {
        return clientMap.getOrPut(appId) { GameClient() }
    }

    fun containsClient(appId: String): Boolean {
        return clientMap.containsKey(appId)
    }

    fun removeClient(appId: String) {
        clientMap.remove(appId)
    }

    fun clear() {
        clientMap.clear()
    }
}
