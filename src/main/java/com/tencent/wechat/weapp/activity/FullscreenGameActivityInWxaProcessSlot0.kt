/*
 * Adds one more SplitCompatHelper.install call, after the inherited ones, when the base context is
 * attached and when the configuration changes. All runtime handling is inherited unchanged.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivityInWxaProcessSlot0 : FullscreenGameActivityInWxaProcess() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
