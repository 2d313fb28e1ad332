package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's videos: from cursor (the start when null), at most maxCount.
 */
data class VideoListRequest(
    @SerializedName("cursor") val cursor: Long? = null,
    @SerializedName("max_count") val maxCount: Int = 20
)
