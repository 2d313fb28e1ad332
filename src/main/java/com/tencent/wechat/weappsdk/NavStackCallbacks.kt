/*
 * Completions of the core's nav-stack requests, and the forms the router takes them in.
 */
package com.tencent.wechat.weappsdk

internal class NavStackCallback(private val holder: SystemUiDispatcher, private val requestId: Long) : () -> Unit {
    override fun invoke() = holder.callback.onOnCreateNavStackInstanceComplete(requestId)
}

internal class NavStackInstanceCallback(private val holder: SystemUiDispatcher, private val requestId: Long) : () -> Unit {
    override fun invoke() = holder.callback.onOnDestroyNavStackInstanceComplete(requestId)
}

class CanvasCreatedCallback internal constructor(private val holder: SystemUiDispatcher, private val requestId: Long) : () -> Unit {
    override fun invoke() = holder.callback.onOnGameScreenCanvasCreatedComplete(requestId)
}

typealias CanvasCreateDispatcher = CanvasCreatedCallback
typealias NavStackCreateOptions = NavStackParamsProto
typealias PresentOptions = NavContainerAnimationType?
typealias CreateNavStackCallback = () -> Unit
typealias DestroyNavStackCallback = () -> Unit
typealias PresentNavStackCallback = () -> Unit

/** Names of the nav container lifecycle codes the router sends. */
object NavLifecycleNames {
    fun nameOf(lifecycle: Int): String = when (lifecycle) {
        2 -> "willPresent"
        3 -> "viewCreated"
        8 -> "viewAttached"
        9 -> "viewDestroyed"
        else -> "lifecycle$lifecycle"
    }
}
