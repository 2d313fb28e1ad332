/*
 * Hosts one runtime's view at a time, chosen by the runtimeId intent extra. onCreate finds the
 * session in BrandSessionRegistry and claims its entry in ActivityBindingRegistry, finishing any
 * other activity bound to it. It then builds either a fullscreen container or a bottom area sized
 * by displayAreaPercent and attaches the runtime's router to it. onResume and onPause switch the
 * router's active flag and state, and onNewIntent moves the same container to another runtime.
 * onDestroy frees the binding and recycles its slot only while this activity is still the bound
 * one. Both registries are touched only while synchronized on the registry object.
 */
package com.tencent.wechat.weapp.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import com.tencent.wechat.weapp.WeAppManager
import com.tencent.wechat.weapp.api.WeAppTaskMode
import com.tencent.wechat.weappsdk.ActivityBindingRegistry
import com.tencent.wechat.weappsdk.BrandSession
import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.SplitCompatHelper
import com.tencent.wechat.weappsdk.WeAppRouter
import unnamed.LayoutParamsHelper
import java.lang.ref.WeakReference

/**
 * Hosts the view of a game runtime, either fullscreen or in the lower part
 * of the screen (see displayAreaPercent).
 */
open class FullscreenGameActivity : AppCompatActivity() {
    /**
     * 0 means no runtime, and getRuntime then returns null without touching the registry.
     */
    private var runtimeId: Int = 0
    /**
     * Set by onCreate to the fullscreen frame or the bottom frame. It stays null when onCreate
     * returns early, which makes onNewIntent abort.
     */
    private var gameContainer: FrameLayout? = null

    /**
     * Sets the task title shown in Recents from the runtime's contact, when present.
     */
    private fun setTaskTitle(runtime: BrandSession) {
        try {
            // The field 3 flag marks displayName as set. Otherwise the title is empty and the task
            // description is left alone. Any throwable is swallowed.
            val title = if (runtime.contact.hasField[3]) runtime.contact.displayName else ""
            if (!title.isNullOrEmpty()) {
                @Suppress("DEPRECATION")
                setTaskDescription(ActivityManager.TaskDescription(title))
            }
        } catch (_: Throwable) {}
    }

    protected fun finishSelf() {
        // HOST_TASK finishes only this activity, while MULTI_SLOT also removes its task from
        // Recents. Any other mode leaves the activity running.
        when (WeAppRouter.taskMode) {
            WeAppTaskMode.HOST_TASK -> finish()
            WeAppTaskMode.MULTI_SLOT -> finishAndRemoveTask()
            else -> {}
        }
    }

    /**
     * Looks the id up under the BrandSessionRegistry lock. An id that is no longer in sessions
     * also gives null.
     */
    protected fun getRuntime(): BrandSession? {
        val id = runtimeId
        if (id == 0) return null
        synchronized(BrandSessionRegistry) {
            return BrandSessionRegistry.sessions[id]
        }
    }

    final override fun onBackPressed() {
        val runtime = getRuntime()
        val router = runtime?.router
        // Back goes to the runtime's router when there is one. The system default runs only when
        // there is no runtime or no router.
        if (router != null) {
            router.handleBack()
        } else {
            super.onBackPressed()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to 0, which finds no runtime and finishes, and to 1.0, which
        // picks the fullscreen layout.
        val id = intent.getIntExtra("runtimeId", 0)
        val displayAreaPercent = intent.getFloatExtra("displayAreaPercent", 1.0f)
        Logger.info("FullscreenGameActivity", "onCreate runtimeId=$id displayAreaPercent=$displayAreaPercent", null)

        runtimeId = id
        val runtime = getRuntime()
        if (runtime == null) {
            Logger.warn("FullscreenGameActivity", "onCreate: runtime $id unavailable, finish self", null)
            finishSelf()
            return
        }
        // An entry for id must already exist, and this code only claims it. Another live activity
        // holding it is finished. The new reference is weak, so the registry does not keep this
        // activity alive.
        val bound = synchronized(ActivityBindingRegistry) {
            val binding = ActivityBindingRegistry.bindings[id]
            if (binding != null) {
                val oldAct = binding.activity?.get()
                if (oldAct != null && oldAct !== this) {
                    Logger.info(
                        "ActivityBindingRegistry",
                        "onActivityCreated: runtime=$id rebound to a new activity, finishing replaced ${oldAct.javaClass.simpleName}",
                        null,
                    )
                    oldAct.finishSelf()
                }
                binding.activity = WeakReference(this)
                Logger.info("ActivityBindingRegistry", "onActivityCreated runtime=$id slot=${binding.slot.simpleName}", null)
                true
            } else {
                Logger.error("ActivityBindingRegistry", "onActivityCreated: no binding for runtime=$id", null)
                false
            }
        }
        if (!bound) {
            Logger.warn("FullscreenGameActivity", "onCreate: no binding for runtime=$runtimeId, finish self", null)
            finishSelf()
            return
        }

        this.displayAreaPercent = displayAreaPercent
        // Only a share strictly between 0 and 1 gives the partial layout; for example, 0.75 keeps
        // the lower three quarters. A share of 0, a negative value, or 1 or more gets the opaque
        // fullscreen container.
        if (displayAreaPercent > 0f && displayAreaPercent < 1f) {
            setupFullscreenWindow()
            layoutWithDisplayArea(displayAreaPercent)
        } else {
            window.setBackgroundDrawable(ColorDrawable(0xFF000000.toInt()))
            setupFullscreenWindow()
            val container = FrameLayout(this).apply {
                setContentView(this)
            }
            gameContainer = container
        }

        WeAppManager.updateLanguage()

        // Both branches above set gameContainer, so the attach always runs. The !! throws if the
        // runtime has no router.
        gameContainer?.let {
            runtime.router!!.attachLayout(it)
        }
        setTaskTitle(runtime)
    }

    /**
     * When a newer activity has taken over this runtime, this one neither frees the slot nor calls
     * onLayoutDone, so the view stays with the new activity.
     */
    final override fun onDestroy() {
        Logger.info("FullscreenGameActivity", "onDestroy runtimeId=${runtimeId}", null)
        super.onDestroy()

        // Release the binding only if this activity is still the one bound to the runtime.
        val id = runtimeId
        val released = synchronized(ActivityBindingRegistry) {
            val binding = ActivityBindingRegistry.bindings[id]
            if (binding == null) {
                false
            } else if (binding.activity?.get() !== this) {
                Logger.info("ActivityBindingRegistry", "onActivityDestroyed: stale activity for runtime=$id, skip", null)
                false
            } else {
                ActivityBindingRegistry.bindings.remove(id)
                // The slot goes to the end of recycled, after any slots freed earlier.
                ActivityBindingRegistry.recycled.addLast(binding.slot)
                Logger.info("ActivityBindingRegistry", "onActivityDestroyed runtime=$id, slot ${binding.slot.simpleName} recycled", null)
                true
            }
        }
        if (!released) {
            Logger.info("FullscreenGameActivity", "onDestroy: not current bound activity for runtime=${runtimeId}, skip detach", null)
            return
        }

        // runtimeId is still set, so the runtime is found even though its binding was just
        // removed.
        val runtime = getRuntime()
        runtime?.router?.onLayoutDone()
    }

    /**
     * Rebinds this activity to another runtime when it is reused with a new runtimeId.
     */
    final override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        setIntent(newIntent)

        val newId = newIntent.getIntExtra("runtimeId", 0)
        val newPercent = newIntent.getFloatExtra("displayAreaPercent", 1.0f)
        Logger.info(
            "FullscreenGameActivity",
            "onNewIntent bound=$runtimeId incoming=$newId percentBound=$displayAreaPercent incomingPercent=$newPercent",
            null,
        )
        // For the same runtime, nothing is rebound or laid out again.
        if (newId == runtimeId) {
            return
        }
        // Looked up directly because runtimeId still holds the old id. Each abort below leaves the
        // old runtime bound and attached.
        val newRuntime = synchronized(BrandSessionRegistry) { BrandSessionRegistry.sessions[newId] }
        if (newRuntime == null) {
            Logger.error("FullscreenGameActivity", "rebind aborted: new runtime=$newId not found", null)
            return
        }
        val layout = gameContainer ?: run {
            Logger.error("FullscreenGameActivity", "rebind aborted: gameContainer is null", null)
            return
        }
        // The swap comes before any detach, so a failed swap leaves the views and runtimeId
        // unchanged.
        if (!ActivityBindingRegistry.swapActivityBinding(this, runtimeId, newId)) {
            Logger.error("FullscreenGameActivity", "rebind aborted: swapActivityBinding failed", null)
            return
        }

        val oldId = runtimeId
        val oldRuntime = BrandSessionRegistry.findSession(oldId)

        // Move the old runtime out of the foreground (only if resumed) and detach it.
        val state = lifecycle.currentState
        Logger.info("FullscreenGameActivity", "rebind runtime $oldId -> $newId (lifecycle=$state)", null)
        oldRuntime?.router?.also { router ->
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                router.setState(7)
                if (router.isActive) {
                    router.isActive = false
                    router.onActiveChanged()
                }
                router.setState(5)
            }
            router.onLayoutDone()
        }
        // Cleared after the old router's onLayoutDone and before the new router attaches.
        layout.removeAllViews()

        // Updated before attaching, so getRuntime and later lifecycle callbacks use the new
        // runtime.
        runtimeId = newId

        // The existing layout is kept even if the requested display area differs.
        if (newPercent != displayAreaPercent) {
            // The displayAreaPercent field is not updated either, so later rebinds still compare
            // against the share set in onCreate.
            Logger.warn(
                "FullscreenGameActivity",
                "rebind displayAreaPercent changed $displayAreaPercent -> $newPercent, " +
                "keep original layout (not rebuilt)",
                null,
            )
        }

        newRuntime.router!!.attachLayout(layout)

        // Bring the new runtime to the foreground if this activity is already resumed.
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            newRuntime.router!!.let { router ->
                if (!router.isActive) {
                    router.isActive = true
                    router.onActiveChanged()
                }
                router.setState(6)
            }
        }

        setTaskTitle(newRuntime)
    }

    final override fun onPause() {
        super.onPause()
        Logger.info("FullscreenGameActivity", "onPause runtimeId=${runtimeId}", null)
        val runtime = getRuntime()
        // setState(7), deactivation and setState(5) run in this order. onNewIntent repeats the
        // same order for the old runtime, so keep the two in step.
        runtime?.router?.apply {
            setState(7)
            if (isActive) {
                isActive = false
                onActiveChanged()
            }
            setState(5)
        }
    }

    final override fun onResume() {
        super.onResume()
        Logger.info("FullscreenGameActivity", "onResume runtimeId=${runtimeId}", null)
        val runtime = getRuntime()
        runtime?.router?.apply {
            // The isActive checks make onActiveChanged fire only on a real change, so repeated
            // resumes do not signal twice.
            if (!isActive) {
                isActive = true
                onActiveChanged()
            }
            setState(6)
        }
    }

    /**
     * onStart and onStop only log.
     */
    final override fun onStart() {
        super.onStart()
        Logger.info("FullscreenGameActivity", "onStart runtimeId=${runtimeId}", null)
    }

    final override fun onStop() {
        super.onStop()
        Logger.info("FullscreenGameActivity", "onStop runtimeId=${runtimeId}", null)
    }

    private fun setupFullscreenWindow() {
        // Draw edge to edge, hide the system bars (shown again by swipe) and use the display cutout area.
        enableEdgeToEdge()
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // The cutout mode exists from API 28. The attributes are assigned back so the window
        // applies the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrs = window.attributes
            LayoutParamsHelper.setLayoutInDisplayCutoutMode(attrs, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            window.attributes = attrs
        }
    }

    /**
     * Set in onCreate and read only for the log and comparison in onNewIntent.
     */
    private var displayAreaPercent = 1.0f

    companion object {
        /**
         * Goes back through the router like the back key, but without a router nothing happens and
         * the system back never runs.
         */
        private fun onOverlayClicked(activity: FullscreenGameActivity, view: View) {
            val runtime = activity.getRuntime()
            val router = runtime?.router
            router?.handleBack()
        }
    }

    private fun layoutWithDisplayArea(percent: Float) {
        // Window, bars and overlay are left transparent, so only the bottom frame is painted
        // black.
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // The top height is the uncovered share of the full display height; for example, 0.75 on a
        // 2400 px screen gives 0.25 × 2400 = 600 px. The bottom frame takes the rest through
        // weight 1 and zero height.
        val topPartHeight = ((1f - percent) * resources.displayMetrics.heightPixels).toInt()
        val ret = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0x00000000)

            val overLayout = View(this@FullscreenGameActivity).apply {
                setBackgroundColor(0x00000000)
            }
            addView(overLayout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                topPartHeight
            ))

            val bottomLayout = FrameLayout(this@FullscreenGameActivity).apply {
                setBackgroundColor(0xFF000000.toInt())
            }
            addView(bottomLayout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))

            // 点击蒙版区域关闭
            overLayout.setOnClickListener { onOverlayClicked(this@FullscreenGameActivity, it) }

            // The router attaches into this bottom frame, not the whole window.
            gameContainer = bottomLayout
        }
        setContentView(ret)
    }

    /**
     * SplitCompatHelper.install runs once the base context is attached and again after every
     * configuration change.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompatHelper.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SplitCompatHelper.install(this)
    }
}
