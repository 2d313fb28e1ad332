/*
 * Builds an anti-aliased stroke Paint for the progress arc, reading width and color from the view
 * on each call.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Paint
import com.tencent.wechat.weapp.view.AppBrandCircleProgressView

class ProgressPaintFactory(val view: AppBrandCircleProgressView) : () -> Paint {
    override fun invoke() =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = view.progressWidth
                color = view.progressColor
            }
}
