package com.bytedance.tiktok.game.account.api.callback

import com.bytedance.tiktok.game.account.api.model.AuthResponse

/**
 * Authorization Callback Interface
 * Receives authorization results
 */
interface AuthCallback {
    /**
     * Authorization result callback
     * @param response Authorization response including authCode, state, grantedPermissions, etc.
     */
    fun onResponse(response: AuthResponse)
}
