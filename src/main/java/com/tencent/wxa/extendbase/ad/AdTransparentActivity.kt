/*
 * A transparent, animation-free Activity that hosts one ad action. launch stores the action in a
 * static slot and starts the activity. The first onResume takes and clears the action and runs it
 * with this activity; with no action it finishes at once. After the ad shows, onAdShow starts a
 * timer that finishes the activity. finishIfNeeded and onAdShow may be called from any thread and
 * hop to the main looper. All pending callbacks are dropped in finish and onDestroy.
 */
package com.tencent.wxa.extendbase.ad

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.play.core.splitcompat.SplitCompat

/**
 * 透明的 Activity，用于广告展示
 *
 * 通过 [launch] 启动，onResume 时执行待处理的广告动作。
 * 广告展示后 Activity 会延迟自动 finish。
 */
class AdTransparentActivity : Activity() {

    companion object {

        /**
         * Time from the last onAdShow call until the activity finishes itself.
         */
        private const val AUTO_FINISH_DELAY_MS = 2000L
        private const val TAG = "AdTransparentActivity"
        /**
         * A single static slot: a second launch before onResume replaces the first action, which
         * then never runs.
         */
        private var pendingAdAction: ((Activity) -> Unit)? = null

        fun launch(context: Context, adAction: (Activity) -> Unit) {
            pendingAdAction = adAction

            val intent = Intent(context, AdTransparentActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                val isFromActivity = context is Activity
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!isFromActivity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            // Zero-resource custom animations, plus overridePendingTransition below, suppress the
            // open transition entirely.
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle())
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Main-looper handler used for thread hops and the auto-finish timer; its queue is cleared in
     * finish and onDestroy.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var rootView: FrameLayout? = null
    /**
     * Makes the action run only on the first onResume, not when the activity resumes again after
     * the ad.
     */
    private var hasExecutedAction: Boolean = false
    /**
     * Set by the first finishIfNeeded, so repeated finish requests and late onAdShow calls do
     * nothing.
     */
    private var finishRequested: Boolean = false
    private val autoFinishRunnable: Runnable = Runnable {
        finishIfNeeded()
    }

    /**
     * Clears dimming and backgrounds and lays content out under the status and navigation bars. It
     * makes both bars transparent on API 21 and up, and turns off their contrast scrims on API 29
     * and up.
     */
    private fun applyTransparentWindowAppearance() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
            setWindowAnimations(0)

            decorView.setBackgroundColor(Color.TRANSPARENT)
            decorView.fitsSystemWindows = false
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                @Suppress("DEPRECATION")
                statusBarColor = Color.TRANSPARENT
                @Suppress("DEPRECATION")
                navigationBarColor = Color.TRANSPARENT
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = false
            }
        }

    }

    private fun finishImmediately() {
        if (isFinishing) return
        finish()
    }

    /**
     * Removes every pending callback, including the auto-finish timer, so nothing fires after
     * finishing. It also keeps the close transition disabled.
     */
    override fun finish() {
        mainHandler.removeCallbacksAndMessages(null)
        window.setWindowAnimations(0)
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun finishIfNeeded() {
        // Called off the main thread, it re-posts itself and returns, so the state checks and
        // finish always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { finishIfNeeded() }
            return
        }
        if (isFinishing || finishRequested) return
        finishRequested = true
        finishImmediately()
    }

    /**
     * Each call restarts the timer: a call at t=0 schedules finish at 2000 ms, and another at
     * t=1500 moves it to 3500 ms.
     */
    fun onAdShow() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { onAdShow() }
            return
        }
        if (isFinishing || finishRequested) return
        mainHandler.removeCallbacks(autoFinishRunnable)
        mainHandler.postDelayed(autoFinishRunnable, AUTO_FINISH_DELAY_MS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        applyTransparentWindowAppearance()

        // 创建一个透明的根布局
        rootView = FrameLayout(this).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        setContentView(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers destruction that does not go through finish().
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (!hasExecutedAction) {
            hasExecutedAction = true
            val action = pendingAdAction
            // The slot is cleared before the action runs, so a later launch starts empty and this
            // action cannot run twice.
            pendingAdAction = null
            if (action != null) {
                // Nothing on this path finishes the activity. It stays until the onAdShow timer or
                // finishIfNeeded ends it.
                action.invoke(this)
            } else {
                Log.w(TAG, "No pending ad action, finishing")
                finishIfNeeded()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        try {
            // Makes code and resources from installed split modules available to this activity. A
            // failure is only logged, so the activity still starts.
            SplitCompat.installActivity(this)
        } catch (e: Throwable) {
            Log.e("SplitCompat", "installActivity failed for ${this::class.java.name}",e)
        }
    }
}
