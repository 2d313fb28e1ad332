/*
 * The layer that shows a runtime's in-game toasts: the text centred over the game, hidden after
 * its duration (1.5 s when none is given) or when the core asks.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class ContainerLayer(private val runtimeId: Int) : ViewLayer() {
    var toast: TextView? = null
    private val hideTask = Runnable { hide() }

    fun showToast(params: ToastParams) {
        ThreadHelper.execute {
            val parent = layout ?: return@execute
            hide()
            toast = TextView(parent.context).apply {
                text = TextFormatter.format(if (params.fieldSet[1]) params.title else "")
                setTextColor(Color.WHITE)
                setBackgroundColor(0xCC000000.toInt())
                val pad = DensityUtil.dpToPx(12)
                setPadding(pad, pad, pad, pad)
                isClickable = params.fieldSet[4] && params.mask
                parent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                postDelayed(hideTask, if (params.fieldSet[3] && params.duration > 0) params.duration.toLong() else 1500L)
            }
            Logger.info("ContainerLayer", "runtime[$runtimeId] toast shown", null)
        }
    }

    fun updateToast(params: UpdateToastParams) {
        ThreadHelper.execute {
            if (params.fieldSet[1]) toast?.text = TextFormatter.format(params.title)
        }
    }

    fun hide() {
        ThreadHelper.execute {
            toast?.let {
                it.removeCallbacks(hideTask)
                ViewUtils.release(it)
            }
            toast = null
        }
    }
}
