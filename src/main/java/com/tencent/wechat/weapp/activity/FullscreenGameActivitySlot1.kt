/*
 * Inherits everything from FullscreenGameActivity and adds only a second SplitCompatHelper.install
 * call when the base context is attached and when the configuration changes.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivitySlot1 : FullscreenGameActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
