/*
 * Manages one runtime's navigation stack and the view tree it is shown in. attachLayout mounts the
 * layer containers on a FrameLayout and installs a layout listener that reports each layout pass
 * to WeAppEmbedderCaller as screen size, safe-area rect and orientation. reset removes all of this
 * in reverse order. Creating and destroying a stack only sets or clears navStackId, but every
 * lifecycle and routed-state notification is dropped while it is -1, so a stack must exist before
 * those events reach the embedder. presentNavStackInstance picks an Activity class from the shared
 * ActivityBindingRegistry under its lock and starts that Activity with runtimeId attached.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.wechat.weapp.api.WeAppBackInterceptor
import com.tencent.wechat.weapp.api.WeAppTaskMode
import com.tencent.wechat.weapp.core.WeAppEmbedderCaller

/**
 * 导航栈管理器，管理单个导航栈的生命周期和 Activity 绑定。
 *
 * 监听视图布局变化，同步屏幕尺寸和安全区域。
 */
class WeAppRouter(val runtimeId: Int) {
    /** appId，拦截器通过此字段获取当前打开的小游戏 */
    var appId: String = ""

    /** 挂载视图根节点，注册布局监听并将各层挂载到该节点 */
    fun attachLayout(layout: FrameLayout) {
        // The whole attach runs inside ThreadHelper.execute. A second attach first runs reset, so
        // the old root loses its views and listener, and lifecycle code 9 is sent before codes 3
        // and 8 for the new root.
        ThreadHelper.execute {
            if (viewRoot != null) {
                SdkLogger.info(TAG, "onViewGroupCreated: already attached, detach previous viewRoot first", null)
                reset()
            }
            presented = true
            notifyNavContainerLifecycle(3)
            notifyNavContainerLifecycle(8)

            // Runs on every layout pass of the root and reports sizes from the view's own bounds,
            // converted with DensityUtil.pxToDp, never from the display.
            val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, _, _, _, _ ->
                orientationName = if (v.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ORIENTATION_LANDSCAPE else ORIENTATION_PORTRAIT
                val screenWidth = DensityUtil.pxToDp(right - left)
                val screenHeight = DensityUtil.pxToDp(bottom - top)
                // The rect starts as the full area, and a display cutout shrinks it by the safe
                // insets. Example: a 400×800 view with a converted top inset of 30 and other
                // insets of 0 becomes (0, 30, 400, 800), with width 400 and height 770.
                val enginePresentationRect = Rect(0, 0, screenWidth, screenHeight)
                // displayCutout exists only from API 28, and a null cutout leaves the full rect in
                // place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.rootWindowInsets.displayCutout?.let { cutout ->
                        enginePresentationRect.set(DensityUtil.pxToDp(cutout.safeInsetLeft),
                            DensityUtil.pxToDp(cutout.safeInsetTop),
                            enginePresentationRect.width() - DensityUtil.pxToDp(cutout.safeInsetRight),
                            enginePresentationRect.height() - DensityUtil.pxToDp(cutout.safeInsetBottom))
                    }
                }
                // 直接刷新覆盖层布局，不重建，保持按钮状态
                (engineHost.overlayView as? GameCapsuleView)?.updateLayoutForOrientation()

                // 同步屏幕尺寸、渲染区域与安全区域
                WeAppEmbedderCaller.instance.notifyScreenLayout(
                    runtimeId,
                    screenWidth,
                    screenHeight,
                    enginePresentationRect.width(),
                    enginePresentationRect.height(),
                    enginePresentationRect.left,
                    enginePresentationRect.top,
                    enginePresentationRect.right,
                    enginePresentationRect.bottom,
                    enginePresentationRect.top,
                    orientationName,
                    screenWidth,
                    screenHeight,
                ) { }

                // pendingCallback runs only when the reported orientation equals the requested
                // one. For example, a request for "landscape" fires once the configuration reports
                // landscape. Nothing here clears the callback, so every matching layout pass
                // invokes it again.
                pendingCallback?.let {
                    if (orientationName == requestedOrientation) {
                        it.invoke()
                    }
                }
            }
            // viewRoot must be set before applyOrientation, because that method reads the Activity
            // from viewRoot's context. If viewRoot were still null, no orientation would be
            // requested.
            viewRoot = layout
            viewRoot?.addOnLayoutChangeListener(listener)
            applyOrientation()
            // Kept so that reset can remove exactly this listener from the root.
            layoutListener = listener

            // Layers attach in this order, and reset detaches them in exactly the reverse order.
            presenterState.attachToGroup(layout)
            navigationBarHost.attach(layout)
            gestureState.attach(layout)
            containerState.attach(layout)
            overlayState.attachViewGroup(layout)
            animationState.attach(layout)
            secondSlotState.attachViewGroup(layout)
            firstSlotState.attachViewGroup(layout)
            engineHost.attach(layout)
        }
    }

    /**
     * attachLayout sets these two together and reset clears them together. A non-null viewRoot
     * marks the router as attached.
     */
    var layoutListener: View.OnLayoutChangeListener? = null
    var viewRoot: ViewGroup? = null
    /**
     * The last orientation reported by the layout listener, either "landscape" or "portrait". It
     * stays empty until the first layout pass.
     */
    var orientationName = ""
    /**
     * Only the exact string "landscape" selects landscape. Any other non-empty value selects
     * portrait, and an empty value leaves the Activity alone.
     */
    var requestedOrientation = ""


    /**
     * Does nothing unless the root's context is an Activity.
     */
    fun applyOrientation() {
        if (requestedOrientation.isNotEmpty()) {
            (viewRoot?.context as? Activity)?.let { activity ->
                SdkLogger.info(TAG, "set activity orientation to $requestedOrientation", null)
                // Example: "landscape" gives SCREEN_ORIENTATION_LANDSCAPE, while "portrait" or any
                // other text gives SCREEN_ORIENTATION_PORTRAIT.
                activity.requestedOrientation = if (requestedOrientation != ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /** 通知导航容器生命周期事件 */
    fun notifyNavContainerLifecycle(lifecycle: Int) {
        // -1 means no stack was created or it has been destroyed. The event is logged and dropped,
        // never queued.
        if (navStackId == -1) {
            SdkLogger.error(TAG, "notifyNavContainerLifecycle failed, lifecycle ${NavLifecycleNames.nameOf(lifecycle)}", null)
            return
        }
        WeAppEmbedderCaller.instance.notifyNavContainerLifecycle(
            runtimeId,
            navStackId,
            lifecycle,
        ) { }
    }

    /**
     * Called by attachLayout before re-attaching and through resetAsync. The root cleanup is
     * skipped when nothing is attached, but lifecycle code 9 is still sent and presented is still
     * cleared.
     */
    fun reset() {
        engineHost.detach()
        firstSlotState.detachViewGroup()
        secondSlotState.detachViewGroup()
        animationState.detach()
        overlayState.detachViewGroup()
        containerState.detach()
        gestureState.detach()
        navigationBarHost.detach()
        presenterState.detachFromGroup()

        // 清空视图根节点并移除布局监听
        viewRoot?.let { view ->
            view.removeAllViews()
            layoutListener?.let { listener ->
                view.removeOnLayoutChangeListener(listener)
            }
            viewRoot = null
        }
        layoutListener = null
        notifyNavContainerLifecycle(9)
        presented = false
    }

    /**
     * notifyNavStackRouted reports both flags. attachLayout sets presented to true and reset sets
     * it back to false.
     */
    var routedIn = false
    var presented = false


    /** 创建导航栈 */
    fun createNavStackInstance(clientNavigationId: Int, nav: WeAppRouter, callback: () -> Unit) {
        SdkLogger.info("WARouter", "createNavStackInstance $clientNavigationId", null)
        // Binds the passed router, not necessarily this one, to the client's id. The callback runs
        // right after, and there is no failure path.
        nav.navStackId = clientNavigationId
        callback()
    }

    /**
     * -1 is the "no stack" value that makes the notify methods refuse to send.
     */
    var navStackId: Int = -1

    /** 销毁导航栈 */
    fun destroyNavStackInstance(clientNavigationId: Int, nav: WeAppRouter, callback: () -> Unit) {
        SdkLogger.info("WARouter", "destroyNavStackInstance $clientNavigationId", null)
        // After this, later lifecycle and routed-state notifications log an error and return.
        nav.navStackId = -1
        callback()
    }

    /** 通知导航栈路由状态 */
    fun notifyNavStackRouted() {
        // Sends routedIn and presented as they stand when this is called. Without a stack, the
        // call is only logged.
        if (navStackId == -1) {
            SdkLogger.error(TAG, "notifyNavStackRoutedState failed, routedIn $routedIn, presented $presented", null)
            return
        }
        WeAppEmbedderCaller.instance.notifyNavStackRoutedState(
            runtimeId,
            navStackId,
            routedIn,
            presented
        ) { }
    }

    fun resetAsync() {
        // Hands reset to ThreadHelper.execute, as the other public entry points here do.
        ThreadHelper.execute { reset() }
    }

    fun routeNavStack(clientNavStackId: Int, clientNavigation: NavStackCreateOptions, callback: CreateNavStackCallback) {
        ThreadHelper.execute {
            // The callback fires only after navStackId has been recorded.
            createNavStackInstance(clientNavStackId, this, callback)
        }
    }

    fun destroyNavStack(clientNavigationId: Int, callback: DestroyNavStackCallback) {
        ThreadHelper.execute {
            destroyNavStackInstance(clientNavigationId, this, callback)
        }
    }

    /** 呈现导航栈：分配 Activity 槽位并启动 */
    fun presentNavStack(clientNavStackId: Int, options: PresentOptions, callback: PresentNavStackCallback) {
        ThreadHelper.execute {
            presentNavStackInstance(clientNavStackId, options, this, callback)
        }
    }

    fun presentNavStackInstance(clientNavStackId: Int, options: PresentOptions, nav: WeAppRouter, callback: () -> Unit) {
        SdkLogger.info(TAG, "[perf] present $clientNavStackId $options", null)
        // 复用已有绑定、取空闲槽位，或按任务模式共享/淘汰最久未用的绑定
        val slotClass: Class<*>? = synchronized(ActivityBindingRegistry.instance) {
            val failure: String
            val freeSlots = ActivityBindingRegistry.freeSlots
            val bindings = ActivityBindingRegistry.bindings
            // Allocation goes ahead only when the registry is installed and has at least one free
            // slot or binding. Otherwise the failure branch logs and yields null.
            if (ActivityBindingRegistry.installed && (!freeSlots.isEmpty() || !bindings.isEmpty())) {
                val existing = bindings[nav.runtimeId]
                if (existing != null) {
                    // Every allocation stamps ++useCounter as lastUsed, so the smallest stamp
                    // marks the least recently used binding.
                    existing.lastUsed = ++ActivityBindingRegistry.useCounter
                    SdkLogger.info(REGISTRY_TAG,
                        "allocateSlot reuse ${existing.activityClass.simpleName} for runtime=${nav.runtimeId}", null)
                    return@synchronized existing.activityClass
                }
                // A non-null result from freeSlots.removeFirstOrNull() becomes a new binding for this runtime with
                // no payload.
                val freeClass = freeSlots.removeFirstOrNull()
                if (freeClass != null) {
                    bindings[nav.runtimeId] = ActivityBinding(freeClass, null, ++ActivityBindingRegistry.useCounter)
                    SdkLogger.info(REGISTRY_TAG,
                        "allocateSlot new ${freeClass.simpleName} for runtime=${nav.runtimeId}", null)
                    return@synchronized freeClass
                }
                if (ActivityBindingRegistry.taskMode == WeAppTaskMode.HOST_TASK) {
                    // In HOST_TASK mode the new runtime shares an Activity class taken from an
                    // existing binding through firstOrNull(). Several runtimes can then map to one class,
                    // and nothing is evicted.
                    val sharedClass = bindings.values.firstOrNull()?.activityClass
                    if (sharedClass != null) {
                        bindings[nav.runtimeId] = ActivityBinding(sharedClass, null, ++ActivityBindingRegistry.useCounter)
                        SdkLogger.warn(REGISTRY_TAG,
                            "allocateSlot HOST_TASK concurrency exceeds pool cap, allocate extra binding (" +
                                sharedClass.simpleName + ") for runtime=" + nav.runtimeId + " instead of LRU evict",
                            null)
                        return@synchronized sharedClass
                    }
                    failure = "allocateSlot failed: HOST_TASK has no slot class for runtime=${nav.runtimeId}"
                } else {
                    // The binding with the smallest lastUsed hands its class and payload to this
                    // runtime. Example: with bindings {7: 3, 9: 5} and useCounter 5, runtime 11
                    // takes runtime 7's class and payload with lastUsed 6, and runtime 7 loses its
                    // binding.
                    val victim = bindings.entries.minByOrNull { it.value.lastUsed }
                    if (victim != null) {
                        val victimRuntimeId = victim.key
                        val victimBinding = victim.value
                        SdkLogger.info(REGISTRY_TAG,
                            "allocateSlot evict victim runtime=$victimRuntimeId slot=" +
                                victimBinding.activityClass.simpleName + " for new runtime=" + nav.runtimeId, null)
                        bindings.remove(victimRuntimeId)
                        bindings[nav.runtimeId] = ActivityBinding(victimBinding.activityClass, victimBinding.payload,
                            ++ActivityBindingRegistry.useCounter)
                        return@synchronized victimBinding.activityClass
                    }
                    failure = "allocateSlot failed: no slot and no victim"
                }
            } else {
                failure = "allocateSlot failed: registry not installed"
            }
            SdkLogger.error(REGISTRY_TAG, failure, null)
            null
        }
        // Both failure and success invoke the callback, so the callback alone does not tell the
        // caller which one happened.
        if (slotClass == null) {
            SdkLogger.error(TAG, "presentNavStackInstance failed: registry not installed for runtime=${nav.runtimeId}", null)
            callback()
            return
        }
        val context = SdkEnvironment.appContext
        val intent = Intent(context, slotClass)
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context, which SdkEnvironment.appContext may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("runtimeId", nav.runtimeId)
        // Falls back to 1.0 when the runtime is not registered.
        val runtime = RuntimeRegistry.instance.find(nav.runtimeId)
        intent.putExtra("displayAreaPercent", runtime?.displayAreaPercent ?: 1.0f)
        // Lifecycle code 2 is sent before the Activity starts, and only if a stack id is set.
        nav.notifyNavContainerLifecycle(2)
        context.startActivity(intent)
        callback()
    }


    fun onBackPressed() {
        // When a global interceptor is installed, only the interceptor hears about the back press,
        // with this router's appId. Otherwise notifyBackPressed is sent, even when navStackId is
        // -1.
        val inter = backInterceptor
        if (inter == null) {
            SdkLogger.info(TAG, "onBackPressed", null)
            WeAppEmbedderCaller.instance.notifyBackPressed(runtimeId, navStackId) { }
        } else {
            SdkLogger.info(TAG, "back intercept with appId=$appId", null)
            inter.onWeAppBeforeClose(appId)
        }
    }


    /** Back from the game screen (the back key, or a tap on the uncovered part of the screen). */
    fun handleBack() = onBackPressed()

    /** Whether the screen showing this runtime is in the foreground; onActiveChanged tells the core. */
    var isActive = false

    fun onActiveChanged() {
        routedIn = isActive
        notifyNavStackRouted()
    }

    /** A lifecycle step of the game screen (6 resumed, 7 pausing, 5 paused) for the core. */
    fun setState(state: Int) = notifyNavContainerLifecycle(state)

    /** The game screen let go of the runtime's views: the layers come off its root. */
    fun onLayoutDone() = resetAsync()

    /**
     * reason is only logged, and closing is deferred through ThreadHelper.execute.
     */
    fun dismiss(reason: Int) {
        SdkLogger.info(TAG, "dismiss $reason", null)
        ThreadHelper.execute { closeActivity() }
    }

    private fun closeActivity() {
        // Finishes the Activity that the registry has bound to this runtime, and does nothing if
        // none is found.
        ActivityBindingRegistry.instance.findActivity(runtimeId)?.finishSelf()
    }


    /**
     * These layer objects live as long as the router and are reused across attach and reset
     * cycles.
     */
    val engineHost = EngineViewHost(runtimeId)
    val firstSlotState = DialogContainer()
    val secondSlotState = DialogContainer()
    val presenterState = ScreenCanvasContainer(runtimeId)
    val gestureState = GestureLayer()
    val containerState = ContainerLayer(runtimeId)
    val overlayState = DialogContainer()
    val animationState = AnimationLayer()
    val navigationBarHost = NavigationBarLayer()
    val loadingPage = LoadingPage(this)
    val appVersionInfo = AppVersionInfo()
    val trustedAPIController = TrustedApiController()

    /** 布局后方向与请求方向一致时调用 */
    var pendingCallback: (() -> Unit)? = null

    /**
     * requestedOrientation is compared by exact string with ORIENTATION_LANDSCAPE, both here and
     * in GameCapsuleView's own copy, so the two strings must stay equal.
     */
    companion object {
        private const val TAG = "WARouter"
        private const val REGISTRY_TAG = "ActivityBindingRegistry"
        private const val ORIENTATION_LANDSCAPE = "landscape"
        private const val ORIENTATION_PORTRAIT = "portrait"

        /** 全局返回拦截器 */
        var backInterceptor: WeAppBackInterceptor? = null

        /** 任务模式，默认 HOST_TASK */
        @Volatile
        var taskMode: WeAppTaskMode = WeAppTaskMode.HOST_TASK

    }
}
