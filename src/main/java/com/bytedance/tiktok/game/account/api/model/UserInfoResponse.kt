package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.google.gson.annotations.SerializedName

/**
 * The user's profile: the UserInfoField fields asked for, by name.
 */
data class UserInfoResponse(
    @SerializedName("data") val data: Map<String, Any>?,
    @SerializedName("error") val error: ErrorResponse
) : TTGPResponse(error.code ?: "ok", error.message ?: "", error.logId)
