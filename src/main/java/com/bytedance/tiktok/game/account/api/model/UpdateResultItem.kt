/*
 * Pairs an entitlement id with the result string reported for its update.
 */
package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

data class UpdateResultItem(
    @SerializedName("entitlement_id")
    val entitlementId: String,

    @SerializedName("result")
    val result: String
)
