/*
 * Player identity handed to setCommonParams, where a null optional field clears the value stored
 * by an earlier call.
 */
package com.bytedance.tiktok.game.applog.api

data class CommonParams(
    val ttopOpenId: String,
    val gameUserId: String,
    val gameUserNickName: String? = null,
    val gameUserIcon: String? = null,
    val gaid: String? = null
)
