/*
 * Logs the host's activity lifecycle and keeps GameActivityTracker on the resumed activity.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    private const val TAG = "ActivityLifecycle"

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        Logger.info(TAG, "created ${activity.localClassName}", null)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        Logger.info(TAG, "resumed ${activity.localClassName}", null)
        GameActivityTracker.onResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) = GameActivityTracker.onGone(activity)

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        Logger.info(TAG, "destroyed ${activity.localClassName}", null)
        GameActivityTracker.onGone(activity)
    }
}
