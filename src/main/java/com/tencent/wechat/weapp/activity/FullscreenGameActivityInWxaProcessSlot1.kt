/*
 * Inherits all runtime handling from FullscreenGameActivityInWxaProcess and only repeats
 * SplitCompatHelper.install after the base context is attached and after each configuration
 * change.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivityInWxaProcessSlot1 : FullscreenGameActivityInWxaProcess() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
