/*
 * Open subclass of FullscreenGameActivity that other classes extend. Its only addition is a
 * SplitCompatHelper.install call after the parent's attachBaseContext and configuration-change
 * handling.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

open class FullscreenGameActivityInWxaProcess : FullscreenGameActivity(){
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
