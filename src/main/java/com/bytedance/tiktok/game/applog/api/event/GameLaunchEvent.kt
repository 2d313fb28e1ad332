/*
 * Launch event with a fixed name; the optional parameter map goes unchanged to AbsEvent.
 */
package com.bytedance.tiktok.game.applog.api.event

import com.bytedance.tiktok.game.applog.api.AbsEvent

class GameLaunchEvent(
    eventParams: Map<String, Any>? = null
) : AbsEvent(eventParams) {

    override val eventName: String
        get() = "ttgp_sdk_game_launch"
}
