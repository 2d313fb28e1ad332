/*
 * Source of the user's info that the host supplies, delivered through a callback rather than
 * returned.
 */
package com.bytedance.tiktok.game.api.base

import com.bytedance.tiktok.game.api.model.UserInfo

interface IUserInfoManager {

    fun getUserInfo(callback: (UserInfo) -> Unit)
}
