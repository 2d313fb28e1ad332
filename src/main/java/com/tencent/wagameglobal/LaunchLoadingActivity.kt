/*
 * Shows a full-screen loading Activity while a mini game launches and reports its lifetime. start
 * stores the resume and close callbacks in companion fields, launches the Activity in a new task
 * and returns a function that closes whichever instance is current, on the main thread. The page
 * is closed by whichever comes first of the returned function, onPause or a 5-second timeout. Each
 * close reports once with the elapsed time before finish, and onDestroy then runs the stored close
 * callback.
 */
package com.tencent.wagameglobal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.play.core.splitcompat.SplitCompat
import com.tencent.wxa.extendbase.MainHandler
import java.lang.ref.WeakReference

/**
 * 小游戏启动 Loading 页
 *
 * ## 启动 / 关闭
 *  [start]  → 保存 onResume / onClose 回调，启动 Activity，返回关闭函数
 *  [close]  → 上报后 finish() 触发 onDestroy
 *
 */
class LaunchLoadingActivity : Activity() {

    companion object {
        /**
         * These callbacks are shared by all instances, so a second start before the first page
         * resumes or is destroyed replaces them.
         */
        private var pendingOnResume: (() -> Unit)? = null
        private var pendingOnClose:  (() -> Unit)? = null

        /** Activity 超时阈值（毫秒）：超过后自动关闭 */
        private const val LAUNCH_TIMEOUT_MS = 5_000L
        
        fun start(
            context: Context,
            onResume: () -> Unit,
            onClose: (() -> Unit)? = null,
        ): () -> Unit {
            pendingOnResume = onResume
            pendingOnClose  = onClose
            context.startActivity(
                Intent(context, LaunchLoadingActivity::class.java).apply {
                    // 新任务启动，且不播放转场动画
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                    )
                }
            )
            // The closer looks up the instance when it runs, so calling it before onCreate or
            // after onDestroy does nothing.
            return {
                MainHandler.post {
                    currentInstance?.get()?.close(MinigameLaunchLoadingReport.Action.PAGE_CLOSE_NORMAL)
                }
            }
        }

        /**
         * Held weakly so the companion does not keep a finished Activity alive. It is set in
         * onCreate and cleared in onDestroy only if it still points at the same instance.
         */
        private var currentInstance: WeakReference<LaunchLoadingActivity>? = null
    }

    // ── 生命周期字段 ──────────────────────────────────────────────────────────
    // 防止 close() 对同一 Activity 实例上报多次
    private var hasReportedClose = false

    // Activity 创建时间戳，用于计算 close() 时的总耗时（ms）
    private var pageCreateTimeMs = 0L

    // ── 状态栏 ────────────────────────────────────────────────────────────────
    private val handler = Handler(Looper.getMainLooper())

    private fun applyStatusBarInsetToRoot() {
        val root = findViewById<View>(R.id.launch_loading_root) ?: return
        // 记录 XML 中设置的 paddingTop 作为基数
        val basePadding   = root.paddingTop
        // 注册 insets 监听器并立即触发一次（requestApplyInsets 在附加到 window 后才生效）
        root.setOnApplyWindowInsetsListener { view, windowInsets ->
            @Suppress("DEPRECATION")
            val statusHeight = windowInsets.systemWindowInsetTop
            view.setPadding(
                view.paddingLeft,
                basePadding + statusHeight,
                view.paddingRight,
                view.paddingBottom,
            )
            windowInsets
        }
        root.requestApplyInsets()
    }


    private val closeRunnable = Runnable {
        if (!isFinishing && !isDestroyed) {
            close(MinigameLaunchLoadingReport.Action.PAGE_CLOSE_NORMAL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch_loading)


        // LAYOUT_STABLE(0x100) | LAYOUT_FULLSCREEN(0x400) | LIGHT_STATUS_BAR(0x2000)，状态栏透明
        window.decorView.systemUiVisibility = 0x2500
        window.statusBarColor = android.graphics.Color.TRANSPARENT

        applyStatusBarInsetToRoot()


        currentInstance = WeakReference(this)
        pageCreateTimeMs = System.currentTimeMillis()

        // 启动超时定时器（兜底保护）
        handler.postDelayed({
            // The timeout runs on the main handler and is cancelled in onDestroy. The state check
            // skips it if the page is already finishing.
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(this@LaunchLoadingActivity, getString(R.string.launch_loading_timeout), Toast.LENGTH_SHORT).show()
                close(MinigameLaunchLoadingReport.Action.PAGE_TIMEOUT)
            }
        }, LAUNCH_TIMEOUT_MS)
        
        // The shown event carries no cost time, which getCustomData sends as an empty field.
        MinigameLaunchLoadingReport(MinigameLaunchLoadingReport.Action.LOADING_SHOW).report()
    }


    /**
     * 唯一关闭入口：finish() → 触发系统回调 onDestroy()
     */
    private fun close(action: MinigameLaunchLoadingReport.Action) {
        // Once finish has been called, later closes from onPause, the timeout or the returned
        // closer stop here, so only the first action is reported.
        if (isFinishing || isDestroyed) return

        if (!hasReportedClose) {
            hasReportedClose = true
            // For example, a page created at 1000 ms and closed at 3500 ms reports a costTimeMs of
            // 2500.
            val costTime = if (pageCreateTimeMs > 0) System.currentTimeMillis() - pageCreateTimeMs else 0L
            MinigameLaunchLoadingReport(
                actionId = action,
                costTimeMs = costTime
            ).report()
        }
        finish()
        // 禁止退出动画
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // 禁止用户通过返回键关闭 loading 页面
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks cancels the pending timeout, so it cannot fire on a destroyed
        // page.
        handler.removeCallbacksAndMessages(null)
        // The resume callback is dropped if the page is destroyed before it resumes. The close
        // callback runs here after finish, whichever action closed the page.
        pendingOnResume = null
        // 触发关闭回调后置空
        pendingOnClose?.invoke()
        pendingOnClose = null
        // 清空 currentInstance
        if (currentInstance?.get() === this) currentInstance = null
    }

    /**
     * onPause only follows onResume, so the resume callback has already run by the time this
     * closes the page.
     */
    override fun onPause() {
        super.onPause()
        // 页面失去前台时关闭
        close(MinigameLaunchLoadingReport.Action.PAGE_CLOSE_NORMAL)
    }

    override fun onResume() {
        super.onResume()
        // invoke 后置空
        pendingOnResume?.invoke()
        pendingOnResume = null
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        try {
            // Lets this Activity load code and resources from installed on-demand feature modules.
            // A failure is only logged and the Activity carries on.
            SplitCompat.installActivity(this)
        } catch (t: Throwable) {
            Log.e("SplitCompat", "installActivity failed for ${(LaunchLoadingActivity::class.java).name}", t)
        }
    }

}
