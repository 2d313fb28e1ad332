/*
 * Service contract with a single call that opens TikTok from a Context.
 */
package com.bytedance.tiktok.game.api.base

import android.content.Context

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface IJumpService : IService {
    fun openTikTok(context: Context)
}
