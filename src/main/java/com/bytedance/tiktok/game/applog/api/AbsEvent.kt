package com.bytedance.tiktok.game.applog.api

/**
 * An event of a fixed name, which each subclass gives.
 */
abstract class AbsEvent(
    override val eventParams: Map<String, Any>? = null
) : IEvent
