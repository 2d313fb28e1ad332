/*
 * Lists video field keys, a three-key default set and a set of all fifteen keys, and joins a
 * chosen set into a comma-separated value for API requests.
 */
package com.bytedance.tiktok.game.account.api.consts

/**
 * Video Field Constants
 */
object VideoField {

    /**
     * Every key below is in ALL_FIELDS; only ID, TITLE and COVER_IMAGE_URL are in DEFAULT_FIELDS.
     */
    const val ID = "id"
    const val CREATE_TIME = "create_time"
    const val COVER_IMAGE_URL = "cover_image_url"
    const val SHARE_URL = "share_url"
    const val VIDEO_DESCRIPTION = "video_description"
    const val DURATION = "duration"
    const val HEIGHT = "height"
    const val WIDTH = "width"
    const val TITLE = "title"
    const val EMBED_HTML = "embed_html"
    const val EMBED_LINK = "embed_link"
    const val LIKE_COUNT = "like_count"
    const val COMMENT_COUNT = "comment_count"
    const val SHARE_COUNT = "share_count"
    const val VIEW_COUNT = "view_count"

    /**
     * Default field set
     */
    val DEFAULT_FIELDS = setOf(
        ID,
        TITLE,
        COVER_IMAGE_URL
    )

    /**
     * All available video fields
     */
    val ALL_FIELDS = setOf(
        ID,
        CREATE_TIME,
        COVER_IMAGE_URL,
        SHARE_URL,
        VIDEO_DESCRIPTION,
        DURATION,
        HEIGHT,
        WIDTH,
        TITLE,
        EMBED_HTML,
        EMBED_LINK,
        LIKE_COUNT,
        COMMENT_COUNT,
        SHARE_COUNT,
        VIEW_COUNT
    )

    /**
     * Convert fields to comma-separated string (for API requests)
     */
    fun toQueryString(fields: Set<String>): String {
        // Joins in the set's insertion order, so DEFAULT_FIELDS gives id,title,cover_image_url; an
        // empty set yields an empty string.
        return fields.joinToString(",")
    }
}
