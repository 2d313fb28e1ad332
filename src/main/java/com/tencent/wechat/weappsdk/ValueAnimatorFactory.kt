/*
 * Makes a fresh, endlessly repeating, linear angle animator for the circle progress view.
 */
package com.tencent.wechat.weappsdk

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.tencent.wechat.weapp.view.AppBrandCircleProgressView
import kotlin.math.PI

internal class ValueAnimatorFactory(val view: AppBrandCircleProgressView) : () -> ValueAnimator {
    /**
     * The float range spans one full turn of 2π radians, from -π/2 to 3π/2. The duration is read
     * from the view on each call.
     */
    override operator fun invoke(): ValueAnimator =
            ValueAnimator.ofFloat(-0.5f * PI.toFloat(), PI.toFloat() + 0.5f * PI.toFloat())
                    .apply {
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        duration = view.animDuration
                        interpolator = LinearInterpolator()
                    }
}
