package com.bytedance.tiktok.game.account.api

import android.app.Activity
import android.content.Intent
import com.bytedance.tiktok.game.account.api.callback.AuthCallback
import com.bytedance.tiktok.game.account.api.model.AuthParams
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * Authorization Service
 * Handles the authorization flow
 */
interface IAuthorizeService : ILifecycleService {

    /**
     * Send authorization request
     * 
     * @param activity Activity starting the authorization
     * @param authParams Authorization parameters
     * @param callback Authorization result callback
     */
    fun authorize(
        activity: Activity,
        authParams: AuthParams,
        callback: AuthCallback
    )

    /**
     * Handle Intent Response
     * Parse authorization response Intent
     * 
     * @param intent Returned Intent
     * @return Returns true if handled
     */
    fun handleIntent(intent: Intent): Boolean
}
