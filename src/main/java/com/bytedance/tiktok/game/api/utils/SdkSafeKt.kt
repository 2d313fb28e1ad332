/*
 * Extension sugar that calls onResponse through SdkSafe.safeDeliver, so anything it throws is
 * logged under tag and never propagates.
 */
@file:JvmName("SdkSafeKt")

package com.bytedance.tiktok.game.api.utils

import com.bytedance.tiktok.game.api.callback.TTGPCallback
import com.bytedance.tiktok.game.api.model.TTGPResponse

/**
 * 统一包装 TTGPCallback.onResponse 的安全调用（语法糖）。
 * 等价于 SdkSafe.safeDeliver(tag) { onResponse(response) }
 */
fun <T : TTGPResponse> TTGPCallback<T>.safeOnResponse(
    tag: String,
    response: T
) {
    SdkSafe.safeDeliver(tag) { onResponse(response) }
}
