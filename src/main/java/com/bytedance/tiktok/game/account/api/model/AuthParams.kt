package com.bytedance.tiktok.game.account.api.model

/**
 * Authorization Parameters
 * Parameters for initiating authorization
 */
data class AuthParams(
    /** Required: Authorization scope */
    val scope: String,
    
    /** Required: Callback URI after authorization completion */
    val redirectUri: String,
    
    /** Optional: State identifier */
    val state: String? = null,

    /** Optional: Preferred language for the authorization UI */
    val language: String? = null
) {
    /**
     * Validate if required parameters are valid
     */
    fun validateFields(): Boolean {
        // Blank means empty or whitespace only. The optional state and language are never checked.
        return scope.isNotBlank() && redirectUri.isNotBlank()
    }
}
