/*
 * Holds one claimed entitlement read by Gson from snake_case JSON keys, with a toString that puts
 * each field on its own line.
 */
package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

data class  PartnershipEntitlement(
    @SerializedName("item_id") val itemId: String,
    @SerializedName("claim_timestamp") val claimTime: Long,
    @SerializedName("entitlement_id") val entitlementId: String
) {
    override fun toString(): String {
        // Each newline comes before the next comma, so the closing parenthesis ends up alone on
        // the last line.
        return "PartnershipEntitlement(" +
               "itemId=$itemId\n" +
               ", claimTime=$claimTime\n" +
               ", entitlementId=$entitlementId\n" +
               ")"
    }
}
