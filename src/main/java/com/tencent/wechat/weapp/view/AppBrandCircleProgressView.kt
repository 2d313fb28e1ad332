/*
 * The spinner of loading toasts: a faint circle with an arc and a dot at its head turning round it
 * while the view is shown. The paints and the angle animator come from their factories.
 */
package com.tencent.wechat.weapp.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tencent.wechat.weappsdk.CircleStrokePaintFactory
import com.tencent.wechat.weappsdk.DotPaintFactory
import com.tencent.wechat.weappsdk.ProgressPaintFactory
import com.tencent.wechat.weappsdk.ValueAnimatorFactory
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class AppBrandCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    val circleStrokeWidth = 2 * density
    val circleColor = 0x33FFFFFF
    val progressWidth = 2 * density
    val progressColor = Color.WHITE
    val dotWidth = 3 * density
    val animDuration = 1000L

    private val circlePaint by lazy { CircleStrokePaintFactory(this).invoke() }
    private val progressPaint by lazy { ProgressPaintFactory(this).invoke() }
    private val dotPaint by lazy { DotPaintFactory(this).invoke().apply { color = progressColor } }
    private var animator: ValueAnimator? = null
    private val bounds = RectF()

    /** The arc turns only while the view is on screen (a toast without spinner hides it). */
    private fun updateAnimation(shown: Boolean) {
        if (shown) {
            if (animator == null) animator = ValueAnimatorFactory(this).invoke().apply {
                addUpdateListener { invalidate() }
                start()
            }
        } else {
            animator?.cancel()
            animator = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation(isShown)
    }

    override fun onDetachedFromWindow() {
        updateAnimation(false)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAnimation(isAttachedToWindow && isShown)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f - dotWidth
        if (radius <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawOval(bounds, circlePaint)
        // the animated value is the head's angle in radians, from the top round once
        val head = (animator?.animatedValue as? Float) ?: (-0.5f * Math.PI.toFloat())
        val headDegrees = Math.toDegrees(head.toDouble()).toFloat()
        canvas.drawArc(bounds, headDegrees - 90f, 90f, false, progressPaint)
        canvas.drawCircle(cx + radius * cos(head), cy + radius * sin(head), dotWidth / 2, dotPaint)
    }
}
