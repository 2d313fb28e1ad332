/*
 * The activity the user currently sees, kept weakly by the lifecycle callbacks the runtime
 * registers at init; toasts and modals are shown on it.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import java.lang.ref.WeakReference

object GameActivityTracker {
    private var current: WeakReference<Activity>? = null

    fun currentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing }

    fun onResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    fun onGone(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
