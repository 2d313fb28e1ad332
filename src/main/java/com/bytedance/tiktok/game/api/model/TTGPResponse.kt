package com.bytedance.tiktok.game.api.model

/**
 * What every TTGP answer carries: code "ok" on success, else the error code, with its message and the server's log
 * id.
 */
open class TTGPResponse(
    open val code: String,
    open val message: String,
    open val logId: String? = null
)
