package com.bytedance.tiktok.game.account.api.model

import com.bytedance.tiktok.game.api.model.TTGPResponse

/**
 * Authorization Response
 * Response returned after authorization completion
 */
data class AuthResponse(
    override val code: String,
    override val message: String,
    
    /** Authorization code */
    val authCode: String? = null,
    
    /** State identifier returned */
    val state: String? = null,
    
    /** Granted permissions */
    val grantedPermissions: String? = null,

    /** Code verifier, if any */
    val codeVerifier: String? = null
) : TTGPResponse(code, message) {

    /**
     * Check if authorization was successful
     */
    fun isSuccess(): Boolean {
        // Both a code of "ok" and a non-empty authCode are required. An "ok" response without an
        // authCode counts as failure.
        return code == "ok" && !authCode.isNullOrEmpty()
    }

    /**
     * Leaves out state, grantedPermissions and codeVerifier.
     */
    override fun toString(): String {
        return "code= $code, message= $message, authCode= $authCode"
    }
}
