/*
 * Builds an anti-aliased fill-and-stroke Paint for the dots, taking its width from the view. No
 * color is set, so the paint keeps its default.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Paint
import com.tencent.wechat.weapp.view.AppBrandCircleProgressView

internal class DotPaintFactory(val view: AppBrandCircleProgressView) : () -> Paint {
    override operator fun invoke(): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = view!!.dotWidth
            }
}
