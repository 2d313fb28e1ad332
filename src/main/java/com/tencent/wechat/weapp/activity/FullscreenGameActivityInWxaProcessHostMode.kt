/*
 * Subclass of FullscreenGameActivityInWxaProcess that repeats the SplitCompatHelper.install call
 * after attaching the base context and after configuration changes, so three classes in its chain
 * each make it.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivityInWxaProcessHostMode : FullscreenGameActivityInWxaProcess() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
