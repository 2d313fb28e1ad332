/*
 * Converts between dp and pixels at the host's screen density.
 */
package com.tencent.wechat.weappsdk

object DensityUtil {
    private val density: Float
        get() = HostAppInfo.resources.displayMetrics.density

    fun dpToPx(dp: Int): Int = Math.round(dp * density)

    fun pxToDp(px: Int): Int = (px / density).toInt()

    /** Corner radius of the capsule, half its 32 dp height. */
    fun cornerRadiusPx(): Float = 16 * density
}

typealias SizeUtil = DensityUtil

object ScreenMetrics {
    /** Pixels per canvas unit: the canvas geometry from the core is in dp. */
    fun scale(): Float = HostAppInfo.resources.displayMetrics.density
}
