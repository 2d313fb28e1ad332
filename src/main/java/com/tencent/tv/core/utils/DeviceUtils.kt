package com.tencent.tv.core.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object DeviceUtils {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dip2px(context: Context, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    /**
     * True when the screen's real height is larger than the height apps get, the difference being
     * the navigation bar drawn by software.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasVirtualBar(context: Context): Boolean {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
            ?: return false
        val real = Point()
        val usable = Point()
        display.getRealSize(real)
        display.getSize(usable)
        return real.y > usable.y || real.x > usable.x
    }
}
