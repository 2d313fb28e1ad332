/*
 * The view layers a runtime's router stacks on its screen root, bottom to top. Each adds one
 * full-size view to the root on attach and takes it away on detach.
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class ViewLayer {
    var layout: FrameLayout? = null

    fun attach(root: ViewGroup) {
        detach()
        layout = FrameLayout(root.context).also {
            root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            onAttached(it)
        }
    }

    fun detach() {
        layout?.let { ViewUtils.release(it) }
        layout = null
    }

    protected open fun onAttached(layout: FrameLayout) {}
}

class GestureLayer : ViewLayer()

class AnimationLayer : ViewLayer()

class NavigationBarLayer : ViewLayer()

/** The engine's render view, with the capsule (the overlay) at its top right. */
class EngineViewHost(private val runtimeId: Int) : ViewLayer() {
    var overlayView: View? = null

    override fun onAttached(layout: FrameLayout) {
        val runtime = synchronized(BrandSessionRegistry) { BrandSessionRegistry.runtimes[runtimeId] }
        // The host's capsule view (set through setViewProvider) takes the place of the default one.
        val hostView = AuthContext.capsuleViewFactory?.invoke(layout.context, hashMapOf("appId" to (runtime?.appId ?: ""))) as? View
        if (hostView != null) {
            overlayView = hostView
            layout.addView(hostView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            return
        }
        overlayView = GameCapsuleView(layout.context).also { capsule ->
            capsule.runtimeId = runtimeId
            runtime?.router?.appVersionInfo?.versionType?.let { capsule.versionType = it }
            layout.addView(capsule)
        }
    }
}

/** Surface a screen canvas of the core renders into. */
class CanvasSurfaceView(context: Context, val containerId: Int, val canvasId: Int) : SurfaceView(context)

fun interface ViewAttacher {
    fun attach(view: FrameLayout?)
}

/** Holds the custom views of a page; the under-view layout goes under the canvases. */
class CustomViewContainer<T : View>(val view: T) {
    var underViewAttacher: ViewAttacher? = null
    var underViewLayout: FrameLayout? = null
}

object ViewUtils {
    /** Takes the view out of its parent. */
    fun release(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
