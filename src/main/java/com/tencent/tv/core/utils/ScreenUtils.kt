/*
 * Puts Activity windows into full-screen layouts and hides the navigation bar on devices that have
 * one. setHideBottomBar applies immersive flags once, then re-applies them from a visibility
 * listener whenever the system shows the bar again. fullScreen instead sets the full-screen window
 * flag and, on API 28 and later, lets content extend into the display cutout.
 */
package com.tencent.tv.core.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.tencent.tv.core.log.TVLog

object ScreenUtils {

    private const val TAG = "ScreenUtils"

    fun fullScreen(activity: Activity) {
        activity.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                val attributes = attributes
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Short-edges mode lets the window draw into the cutout area along the short
                    // edges of the screen.
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                setAttributes(attributes)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    fun setHideBottomBar(context: Context, window: Window?) {
        window?.run {
            setHideBottomBar(context, decorView)
        }?: TVLog.e(TAG, "window is null")
    }

    fun setHideBottomBar(context: Context, decorView: View) {
        try {
            // Without a virtual bar, neither the flags nor the listener are installed.
            if (!DeviceUtils.hasVirtualBar(context)) {
                return
            }

            hideBottomBar(decorView)

            // Hide the bar again whenever the system makes it visible
            decorView.setOnSystemUiVisibilityChangeListener {
                hideBottomBar(decorView)
            }

        } catch (e: Exception) {
            TVLog.e(TAG, "onSystemUiVisibilityChange initHideBottomBar error : ${e.message}")
        }
    }

    private fun hideBottomBar(view: View) {
        try {
            // Sticky immersive mode keeps the bars hidden after a swipe briefly reveals them. The
            // layout flags keep content sized as if the bars were not there.
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } catch (e: Exception) {
            TVLog.e(TAG, "onSystemUiVisibilityChange setHideBottomBar error : ${e.message}")
        }
    }

}
