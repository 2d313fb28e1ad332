/*
 * Carries the per-entitlement fulfillment update results, and the list may be absent.
 */
package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

data class UpdateData(
    @SerializedName("fulfillment_status_update")
    val fulfillmentStatusUpdate: List<UpdateResultItem>?
) {
    /**
     * A null or empty list prints "No update items". Otherwise the items are joined with ", ", for
     * example "fulfillmentStatusUpdate=A, B".
     */
    override fun toString(): String {
        return "UpdateData(fulfillmentStatusUpdate=${
            if (!fulfillmentStatusUpdate.isNullOrEmpty()) fulfillmentStatusUpdate.joinToString(", ")
            else "No update items"
        })"
    }
}
