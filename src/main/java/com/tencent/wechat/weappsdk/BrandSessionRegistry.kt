/*
 * The runtimes by id. Every access locks on the registry object. A launch or the core's request
 * for a runtime opens the session of the app id, creating it under the next id with the display
 * area share the launch recorded for that app.
 */
package com.tencent.wechat.weappsdk

object BrandSessionRegistry {
    val instance: BrandSessionRegistry
        get() = this
    val registry: BrandSessionRegistry
        get() = this
    val runtimes = HashMap<Int, BrandSession>()
    val sessions: HashMap<Int, BrandSession>
        get() = runtimes
    private var nextId = 1

    fun launch(launchParams: ContinuationState, launchMode: Int): BrandSession = open(launchParams, launchMode)

    @Synchronized
    fun open(launchParams: ContinuationState, launchMode: Int): BrandSession {
        val percent = synchronized(BrandSession.displayAreaLock) {
            BrandSession.displayAreaPercents[launchParams.appId]
        } ?: 1.0f
        findByAppId(launchParams.appId)?.let {
            // a later launch of a running game brings its own display share
            it.launchParams = launchParams
            it.displayAreaPercent = percent
            return it
        }
        val session = BrandSession(nextId++, launchParams)
        session.displayAreaPercent = percent
        runtimes[session.runtimeId] = session
        Logger.info("WARuntime", "runtime[${session.runtimeId}] opened for ${launchParams.appId} mode=$launchMode", null)
        return session
    }

    @Synchronized
    fun find(runtimeId: Int): BrandSession? = runtimes[runtimeId]

    @Synchronized
    fun findSession(runtimeId: Int): BrandSession? = runtimes[runtimeId]

    @Synchronized
    fun getOrCreate(runtimeId: Int): BrandSession? = runtimes[runtimeId]

    @Synchronized
    fun findByAppId(appId: String): BrandSession? = runtimes.values.firstOrNull { it.appId == appId }

    fun onRuntimeRemoved(runtimeId: Int) {
        Logger.info("WARuntime", "runtime[$runtimeId] removed", null)
    }
}

typealias RuntimeRegistry = BrandSessionRegistry
