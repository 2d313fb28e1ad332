package com.bytedance.tiktok.game.applog.api

/**
 * An event for IAppLogService.onEvent: its name and its params.
 */
interface IEvent {
    val eventName: String
    val eventParams: Map<String, Any>?
}
