/*
 * Subclass of FullscreenGameActivity that changes no behaviour except calling
 * SplitCompatHelper.install again after attachBaseContext and after configuration changes.
 */
package com.tencent.wechat.weapp.activity

import android.content.Context
import android.content.res.Configuration
import com.tencent.wechat.weappsdk.SplitCompatHelper

class FullscreenGameActivitySlot0 : FullscreenGameActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
