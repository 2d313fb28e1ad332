/*
 * Wraps the Video list that Gson reads from the videos key.
 */
package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

data class QueryVideosData(
    @SerializedName("videos")
    val videos: List<Video>
)
