/*
 * Wraps an entitlements reply, passing the error's code (null becomes "ok"), message (null becomes
 * empty) and logId to TTGPResponse.
 */
package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse
import com.google.gson.annotations.SerializedName

/**
 * Get Entitlements Response
 */
data class EntitlementsResult(
    @SerializedName("entitlements")
    val entitlements: List<PartnershipEntitlement>,

    @SerializedName("error")
    val error: ErrorResponse
) : TTGPResponse(error.code ?: "ok", error.message ?: "", error.logId) {

    override fun toString(): String {
        // An empty list prints as "No entitlements"; otherwise entries are separated by newlines.
        return "GetEntitlementsResponse(entitlements=${if (entitlements.isEmpty()) "No entitlements" else entitlements.joinToString("\n")}, error=$error, ${super.toString()})"
    }
}
