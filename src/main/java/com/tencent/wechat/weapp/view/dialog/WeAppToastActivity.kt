/*
 * A see-through activity that shows the toasts and modals queued while no activity was there, and
 * finishes once the last of them is dismissed (pendingCount counts them).
 */
package com.tencent.wechat.weapp.view.dialog

import android.app.Activity
import android.os.Bundle
import com.tencent.wechat.weappsdk.ToastHelper

open class WeAppToastActivity : Activity() {
    @JvmField
    var pendingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.post {
            ToastHelper.flushPendingToast(this)
            if (pendingCount <= 0) finish()
        }
    }
}
