/*
 * Shows a centered volume or brightness panel over the Unity activity's window, which removes
 * itself one second after the last update. bindView reuses the panel found by its view tag or
 * creates a 150dp one. showView then sets icon, title and progress and restarts the hide timer.
 * unbindView posts an early dismiss to the UI thread.
 */
package com.tencent.tv.core.system

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.tv.core.R
import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.DeviceUtils

internal class SystemView constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {

    companion object {

        private const val HIDE_DELAY = 1000L
        private const val TAG = "SystemView"
        private const val VIEW_TAG = "tvSystemSetView"
        /**
         * Touches views directly, so it must run on the UI thread, as the SystemUtils setters
         * arrange. The view tag keeps one panel per window: a second call updates the existing
         * one.
         */
        @JvmStatic
        fun bindView(progress: Int, showType: ShowType) {
            TVSDK.run {
                val content = unityActivity?.window?.decorView?.rootView
                content?.run {
                    if (this is ViewGroup) {
                        var systemView = findViewWithTag<SystemView>(VIEW_TAG)
                        if (systemView == null) {
                            systemView = SystemView(context)
                            systemView.tag = VIEW_TAG
                            val size = DeviceUtils.dip2px(context, 150)
                            // FrameLayout params with center gravity place the panel in the middle
                            // of the decor root view.
                            val params = FrameLayout.LayoutParams(size, size)
                            params.gravity = Gravity.CENTER
                            addView(systemView, params)
                        }
                        systemView.showView(progress, showType)
                    }
                }
            }
        }

        /**
         * Returns 6 when no activity exists; 0 means the dismiss was posted, not that a panel was
         * found.
         */
        fun unbindView(): Long {
            val act = TVSDK.unityActivity
            if (act != null) {
                act.runOnUiThread {
                    TVSDK.unityActivity?.window?.decorView?.rootView
                        ?.findViewWithTag<SystemView>(VIEW_TAG)?.dismiss()
                }
                return 0
            }
            return 6
        }
    }

    /**
     * Shared by showView and dismiss so the pending hide can be cancelled.
     */
    private val hideRun = Runnable { dismiss() }

    private val tipsView: TextView
    private val titleView: TextView
    private val ivCenterView: ImageView
    private val progressBar: ProgressBar

    init {
        inflate(context, R.layout.tv_system_set_layout, this)
        setBackgroundResource(R.drawable.tv_voice_bg)
        titleView = findViewById(R.id.title)
        ivCenterView = findViewById(R.id.iv_center)
        progressBar = findViewById(R.id.pb)
        tipsView = findViewById(R.id.tips)
    }

    internal fun dismiss() {
        try {
            // Cancels any pending hide so an early dismiss leaves no queued callback; the catch
            // keeps a failed removal from reaching the caller.
            removeCallbacks(hideRun)
            (parent as? ViewGroup)?.run {
                removeView(this@SystemView)
            }
            TVLog.d(TAG, "unbindView  $parent")
        } catch (e: Throwable) {
            TVLog.d(TAG, "dismiss exception", e)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showView(progress: Int, showType: ShowType) {
        if (showType == ShowType.VOLUME) {
            titleView.text = "音量"
            // Zero volume hides the bar and shows the tips text with the muted icon.
            if (progress > 0) {
                tipsView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                ivCenterView.setImageResource(R.drawable.tv_volume_on_w)
            } else {
                tipsView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                ivCenterView.setImageResource(R.drawable.tv_volume_off_w)
            }
        } else {
            titleView.text = "亮度"
            tipsView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            ivCenterView.setImageResource(R.drawable.tv_brightness_w)
        }
        progressBar.progress = progress
        // Removing before posting restarts the one-second timer, so repeated adjustments keep the
        // panel up until 1000 ms after the last one.
        removeCallbacks(hideRun)
        postDelayed(hideRun, HIDE_DELAY)
    }

    enum class ShowType {
        VOLUME,
        LIGHT
    }
}
