package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

// ========== request ==========
data class QueryVideosRequest(
    @SerializedName("filters")
    val filters: VideoFilters
)
