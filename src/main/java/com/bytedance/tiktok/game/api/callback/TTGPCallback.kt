/*
 * Single-method listener that receives a response typed to a TTGPResponse subtype.
 */
package com.bytedance.tiktok.game.api.callback

import com.bytedance.tiktok.game.api.model.TTGPResponse

interface TTGPCallback<T: TTGPResponse> {

    fun onResponse(response: T)
}
