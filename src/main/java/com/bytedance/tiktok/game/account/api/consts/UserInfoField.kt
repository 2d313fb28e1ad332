/*
 * Names the user-info field keys a caller can request, groups them into basic, profile and stats
 * sets, and joins a chosen set into one comma-separated value for API requests.
 */
package com.bytedance.tiktok.game.account.api.consts

/**
 * User Info Field Constants
 */
object UserInfoField {

    // Basic fields
    const val OPEN_ID = "open_id"
    const val UNION_ID = "union_id"
    const val AVATAR_URL = "avatar_url"
    const val AVATAR_URL_100 = "avatar_url_100"
    const val AVATAR_LARGE_URL = "avatar_large_url"
    const val DISPLAY_NAME = "display_name"

    // Profile fields
    const val BIO_DESCRIPTION = "bio_description"
    /**
     * Profile keys are not in BASIC_FIELDS, so they are only requested when a caller passes them.
     */
    const val PROFILE_DEEP_LINK = "profile_deep_link"
    const val IS_VERIFIED = "is_verified"
    const val USERNAME = "username"

    // Stats fields
    const val FOLLOWER_COUNT = "follower_count"
    /**
     * Stats keys are grouped into STATS_FIELDS below.
     */
    const val FOLLOWING_COUNT = "following_count"
    const val LIKES_COUNT = "likes_count"
    const val VIDEO_COUNT = "video_count"

    /**
     * Basic field set
     */
    val BASIC_FIELDS = setOf(
        OPEN_ID,
        UNION_ID,
        AVATAR_URL,
        AVATAR_URL_100,
        AVATAR_LARGE_URL,
        DISPLAY_NAME
    )

    /**
     * Profile field set
     */
    val PROFILE_FIELDS = setOf(
        BIO_DESCRIPTION,
        PROFILE_DEEP_LINK,
        IS_VERIFIED,
        USERNAME
    )

    /**
     * Stats field set
     */
    val STATS_FIELDS = setOf(
        FOLLOWER_COUNT,
        FOLLOWING_COUNT,
        LIKES_COUNT,
        VIDEO_COUNT
    )

    /**
     * Convert fields to comma-separated string (for API requests)
     */
    fun toQueryString(fields: Set<String>): String {
        // Joins in the set's iteration order, and setOf keeps insertion order, so BASIC_FIELDS
        // gives open_id,union_id,avatar_url,avatar_url_100,avatar_large_url,display_name; an empty
        // set gives an empty string.
        return fields.joinToString(",")
    }
}
