package com.bytedance.tiktok.game.account.api.model

import com.google.gson.annotations.SerializedName

/**
 * A video of the user, with the fields of VideoField.DEFAULT_FIELDS.
 */
data class Video(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("cover_image_url") val coverImageUrl: String?
)
