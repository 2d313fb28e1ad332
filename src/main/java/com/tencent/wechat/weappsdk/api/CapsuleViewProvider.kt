/*
 * Set by the host (WeAppApi.setViewProvider) to make the capsule view of the game screens; extra
 * carries the game's appId.
 */
package com.tencent.wechat.weappsdk.api

import android.content.Context
import android.view.View

interface CapsuleViewProvider {
    fun getView(context: Context, extra: HashMap<String, Any>): View
}
