/*
 * App credentials passed to init; channel falls back to "default" when omitted.
 */
package com.bytedance.tiktok.game.api.model

data class AppConfig(
    val appId: String,
    val clientKey: String,
    val channel: String = "default"
)
