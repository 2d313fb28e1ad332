/*
 * Builds an anti-aliased stroke Paint for the circle, reading width and color from the view on
 * each call.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Paint
import com.tencent.wechat.weapp.view.AppBrandCircleProgressView

class CircleStrokePaintFactory(val view: AppBrandCircleProgressView) : () -> Paint {
    override fun invoke() =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeWidth = view.circleStrokeWidth
                style = Paint.Style.STROKE
                color = view.circleColor
            }
}
