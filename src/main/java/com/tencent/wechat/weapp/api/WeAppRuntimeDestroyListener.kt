/*
 * Told the app id of each runtime the core destroys.
 */
package com.tencent.wechat.weapp.api

interface WeAppRuntimeDestroyListener {
    fun onRuntimeDestroyed(appId: String)
}
