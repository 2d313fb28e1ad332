package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.google.gson.annotations.SerializedName

/**
 * A page of the user's videos.
 */
data class VideoListResponse(
    @SerializedName("data") val data: QueryVideosData?,
    @SerializedName("error") val error: ErrorResponse
) : TTGPResponse(error.code ?: "ok", error.message ?: "", error.logId)
