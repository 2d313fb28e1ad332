/*
 * Builds the top-right capsule overlay: an option button, a divider and a close button in a
 * horizontal row with rounded ends. Its margins follow orientation. The init block presets them
 * from the runtime's requested orientation, and WeAppRouter's layout listener then calls
 * updateLayoutForOrientation, which prefers the bound Activity's real configuration and rewrites
 * margins only when orientation flips. Every runtime lookup reads RuntimeRegistry.runtimes under
 * the registry's lock. Close defers to WeAppRouter.backInterceptor when one is set, and otherwise
 * closes the runtime with the capsule-exit scene.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.wechat.weapp.api.WeAppBackInterceptor

/**
 * 游戏胶囊按钮覆盖层，位于顶部右侧。
 *
 * 包含选项菜单和关闭两个按钮。
 */
class GameCapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned after construction, so the init block's isRuntimeActive lookup runs while this is
     * still 0.
     */
    var runtimeId: Int = 0
    /** 版本类型，由外部设置 */
    var versionType: GameActionSheetHost = GameActionSheetHost.WAPBVersionType_Release
    /**
     * Converted to pixels once, then shared by init and updateLayoutForOrientation.
     */
    private val portraitMarginEnd = DensityUtil.dpToPx(9)
    private val portraitTopMargin = DensityUtil.dpToPx(50)
    private val landscapeMarginEnd = DensityUtil.dpToPx(15)
    private val landscapeTopMargin = DensityUtil.dpToPx(4)
    /**
     * updateLayoutForOrientation compares against this cached flag and touches the layout params
     * only when it changes.
     */
    private var landscape = false

    /** 运行时请求的方向是否为横屏 */
    fun isRuntimeActive(): Boolean {
        val runtime = synchronized(RuntimeRegistry.instance) { RuntimeRegistry.runtimes[runtimeId] }
        // False when no runtime is registered under runtimeId, or when its requested orientation
        // is anything other than exactly "landscape".
        return runtime?.router?.requestedOrientation == ORIENTATION_LANDSCAPE
    }

    /** 根据屏幕方向更新顶边距和右边距，用于横屏/竖屏自适应 */
    fun updateLayoutForOrientation() {
        // 优先按运行时绑定的 Activity 判断方向，否则按屏幕宽高判断
        val runtime = synchronized(RuntimeRegistry.instance) { RuntimeRegistry.runtimes[runtimeId] }
        // The bound Activity's configuration decides first. Without one, the screen counts as
        // landscape only when strictly wider than tall, so both 1080×2340 and a square 1000×1000
        // count as portrait.
        val activity = runtime?.router?.let { ActivityBindingRegistry.instance.findActivity(it.runtimeId) }
        val isLandscape = activity?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE } ?: context.resources.displayMetrics.let { it.widthPixels > it.heightPixels }
        // Repeated layout passes with an unchanged orientation stop here, so requestLayout is
        // issued only on a flip.
        if (isLandscape == landscape) return
        // The flag updates even when layoutParams is not FrameLayout.LayoutParams, and in that
        // case the margins stay as they were.
        landscape = isLandscape
        (layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
            lp.marginEnd = if (landscape) landscapeMarginEnd else portraitMarginEnd
            lp.topMargin = if (landscape) landscapeTopMargin else portraitTopMargin
            // Reassigning layoutParams signals the change, and requestLayout schedules the pass
            // that applies the new margins.
            layoutParams = lp
            requestLayout()
            SdkLogger.info(TAG, "布局变化更新边距: 横屏=$landscape, 右边距=${lp.marginEnd}, 顶部间距=${lp.topMargin}", null)
        }
    }

    companion object {
        private const val TAG = "GameCapsuleView"
        private const val STROKE_COLOR: Int = 0x33BBBBBB
        /**
         * Must equal WeAppRouter's landscape string, because isRuntimeActive compares it with the
         * router's requestedOrientation.
         */
        private const val ORIENTATION_LANDSCAPE = "landscape"
        private const val PRESSED_COLOR: Int = 0x33FFFFFF.toInt()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 按运行时请求的方向预设边距
        landscape = isRuntimeActive()
        val capsuleH = DensityUtil.dpToPx(32)
        val btnSize = DensityUtil.dpToPx(44)
        val dividerW = DensityUtil.dpToPx(1)
        val dividerH = DensityUtil.dpToPx(19)
        val radius = DensityUtil.cornerRadiusPx()
        val initialMarginEnd = if (landscape) landscapeMarginEnd else portraitMarginEnd
        val initialTopMargin = if (landscape) landscapeTopMargin else portraitTopMargin

        // FrameLayout params with TOP|END gravity pin the capsule to the parent's top-right
        // corner. updateLayoutForOrientation adjusts only params of this type.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            capsuleH
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            marginEnd = initialMarginEnd
            topMargin = initialTopMargin
        }

        background = GradientDrawable().apply {
            setColor(0x4D000000)
            setStroke(DensityUtil.dpToPx(1), STROKE_COLOR)
            cornerRadius = radius
        }

        // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. The option half rounds its left corners and the close half below rounds its
        // right ones, so together they match the capsule outline.
        val bgNormal = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
        }
        val bgCloseNormal = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        }

        val optionBtn = ImageButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(btnSize, LinearLayout.LayoutParams.MATCH_PARENT)
            setImageResource(R.drawable.app_brand_actionbar_option)
            setBackgroundColor(Color.TRANSPARENT)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "option"
            // Must come after setBackgroundColor. The touch listener casts the background to
            // GradientDrawable, so if the plain color were set last the cast would fail and there
            // would be no press feedback.
            background = bgNormal
            // Tints the button's own drawable while pressed, then returns false so the event still
            // reaches the click listener.
            setOnTouchListener { v, event ->
                val tv = (v.background as? GradientDrawable) ?: return@setOnTouchListener false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> tv.setColor(PRESSED_COLOR)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tv.setColor(Color.TRANSPARENT)
                }
                false
            }
            setOnClickListener {
                SdkLogger.info(TAG, "click option", null)
                // Errors from building or showing the sheet are logged instead of escaping the
                // click handler.
                try {
                    GameActionSheet(this@GameCapsuleView.context, runtimeId, versionType).show()
                } catch (e: Exception) {
                    SdkLogger.error(TAG, "显示菜单失败: ${e.message}", null)
                }
            }
        }

        val divider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dividerW, dividerH).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setBackgroundColor(PRESSED_COLOR)
        }

        val closeBtn = ImageButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(btnSize, LinearLayout.LayoutParams.MATCH_PARENT)
            setImageResource(R.drawable.app_brand_actionbar_capsule_home)
            setBackgroundColor(Color.TRANSPARENT)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "close"
            background = bgCloseNormal
            // Same press feedback as the option button, applied to the close half's drawable.
            setOnTouchListener { v, event ->
                val tv = (v.background as? GradientDrawable) ?: return@setOnTouchListener false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> tv.setColor(PRESSED_COLOR)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tv.setColor(Color.TRANSPARENT)
                }
                false
            }
            setOnClickListener {
                SdkLogger.info(TAG, "click close", null)
                // Nothing happens if the runtime is no longer registered. When an interceptor is
                // set, only the interceptor gets the router's appId and the runtime is not closed
                // here, the same rule as WeAppRouter.onBackPressed.
                val runtime = synchronized(RuntimeRegistry.instance) { RuntimeRegistry.runtimes[runtimeId] }
                if (runtime != null) {
                    val router = runtime.router
                    val inter: WeAppBackInterceptor? = WeAppRouter.backInterceptor
                    if (inter == null) {
                        runtime.close(WAPBCloseScene.WAPBCloseScene_CapsuleMenuExit)
                    } else {
                        SdkLogger.info("WARouter", "back intercept with appId=${router.appId}", null)
                        inter.onWeAppBeforeClose(router.appId)
                    }
                }
            }
        }

        // The horizontal row shows them left to right in this order: option, divider, close.
        addView(optionBtn)
        addView(divider)
        addView(closeBtn)
    }
}
