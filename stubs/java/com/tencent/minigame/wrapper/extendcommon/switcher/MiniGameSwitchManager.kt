/*
 * Stand-in for the maker's feature switches of the mini-game wrapper (not served). The switch
 * server is not rebuilt: every switch answers the setting minigame.switch.enabled (a system
 * property, "false" turns them off; default on), a refresh answers with that state, and the toast
 * of a disabled switch is a plain text.
 */
package com.tencent.minigame.wrapper.extendcommon.switcher

import android.content.Context
import android.widget.Toast

enum class MiniGameSwitchKey { MINI_GAME_GLOBAL }

data class MiniGameSwitchResult(val key: MiniGameSwitchKey, val enabled: Boolean)

class MiniGameSwitchEnv(
    val context: Context,
    val hostAppId: String,
    val isHostReleasePkg: Boolean,
    val coreVersion: () -> String,
    val sdkVersion: () -> String,
)

object MiniGameSwitchManager {
    var env: MiniGameSwitchEnv? = null
        private set

    fun init(env: MiniGameSwitchEnv) {
        this.env = env
    }

    fun isEnabled(key: MiniGameSwitchKey): Boolean = System.getProperty("minigame.switch.enabled", "true").toBoolean()

    fun showDisabledToast(context: Context) {
        Toast.makeText(context, "Mini games are not available", Toast.LENGTH_SHORT).show()
    }

    fun refreshAsync(key: MiniGameSwitchKey) {
        refreshWithCallback(key) {}
    }

    fun refreshWithCallback(key: MiniGameSwitchKey, ignoreVersion: Boolean = false, callback: (MiniGameSwitchResult) -> Unit) {
        callback(MiniGameSwitchResult(key, isEnabled(key)))
    }
}
