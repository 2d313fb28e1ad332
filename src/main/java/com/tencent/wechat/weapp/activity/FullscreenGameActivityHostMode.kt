/*
 * Subclass of FullscreenGameActivity whose only addition is another SplitCompatHelper.install on
 * itself, after the parent's own call, on attachBaseContext and on configuration changes.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivityHostMode : FullscreenGameActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
