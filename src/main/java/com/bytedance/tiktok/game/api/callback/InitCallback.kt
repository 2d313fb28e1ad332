package com.bytedance.tiktok.game.api.callback

import com.bytedance.tiktok.game.api.model.TTGPResponse

/**
 * Told when TTGPSdk.init has finished.
 */
interface InitCallback {
    fun onResponse(response: TTGPResponse)
}
