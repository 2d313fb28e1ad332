/*
 * Maps a status update reply onto TTGPResponse. If the error or its code is null, code becomes
 * "ok" and message becomes empty.
 */
package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.google.gson.annotations.SerializedName

// ========== response ==========
data class UpdateStatusResponse(
    @SerializedName("data")
    val data: UpdateData?,

    @SerializedName("error")
    val error: ErrorResponse?
) : TTGPResponse(
    code = error?.code ?: "ok",
    message = error?.message ?: "",
    logId = error?.logId
) {
    /**
     * Prints only the error's code, message and log id when an error exists, and otherwise prints
     * only the data.
     */
    override fun toString(): String {
        return if (error != null) {
            "UpdateStatusResponse(error=${error.code}: ${error.message}, logId=${error.logId})"
        } else {
            "UpdateStatusResponse(data=$data)"
        }
    }
}
