package com.bytedance.tiktok.game.account.api

import com.bytedance.tiktok.game.account.api.consts.UserInfoField
import com.bytedance.tiktok.game.account.api.consts.VideoField
import com.bytedance.tiktok.game.account.api.model.QueryVideosResponse
import com.bytedance.tiktok.game.account.api.model.UserInfoResponse
import com.bytedance.tiktok.game.account.api.model.VideoListRequest
import com.bytedance.tiktok.game.account.api.model.VideoListResponse
import com.bytedance.tiktok.game.api.callback.TTGPCallback
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * Display API Service Interface
 * Provides access to user information and video metadata
 */
interface IDisplayApiService : ILifecycleService {

    /**
     * Get user information
     *
     * Returns user profile data based on the requested fields.
     *
     * @param fields Set of field names to request
     * @param callback Callback for the async result
     */
    fun getUserInfo(
        fields: Set<String> = UserInfoField.BASIC_FIELDS,
        callback: TTGPCallback<UserInfoResponse>
    )

    /**
     * List user's videos
     *
     * Gets a list of videos of the authorized user.
     *
     * @param request Request parameters
     * @param fields Set of field names to request
     * @param callback Callback for the async result
     */
    fun listVideos(
        request: VideoListRequest,
        fields: Set<String> = VideoField.DEFAULT_FIELDS,
        callback: TTGPCallback<VideoListResponse>
    )

    /**
     * Query videos by IDs
     *
     * Returns information for specific videos.
     *
     * @param videoIds List of video IDs to query
     * @param fields Set of field names to request
     * @param callback Callback for the async result
     */
    fun queryVideos(
        videoIds: List<String>,
        fields: Set<String> = VideoField.DEFAULT_FIELDS,
        callback: TTGPCallback<QueryVideosResponse>
    )
}
