/*
 * Maps a video query reply onto TTGPResponse by passing up the error object's code, message and
 * log id. A null code becomes "ok" and a null message becomes empty.
 */
package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.google.gson.annotations.SerializedName

//  ========== response ==========
data class QueryVideosResponse(
    @SerializedName("data")
    val data: QueryVideosData?,

    @SerializedName("error")
    val error: ErrorResponse
) : TTGPResponse(
code = error.code ?: "ok",
message = error.message ?: "",
logId = error.logId
) {
    override fun toString(): String {
        return "QueryVideosResponse(data=$data, error=$error, code=$code, message='$message', logId='$logId')"
    }
}
