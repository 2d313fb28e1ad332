package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

/**
 * The videos a query asks for, by id.
 */
data class VideoFilters(
    @SerializedName("video_ids") val videoIds: List<String>
)
