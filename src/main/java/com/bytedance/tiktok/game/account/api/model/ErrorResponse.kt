package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

// Error response models
data class ErrorResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("log_id") val logId: String? = null
)
