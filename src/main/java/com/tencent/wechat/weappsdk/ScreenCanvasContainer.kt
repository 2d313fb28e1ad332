/*
 * Keeps the canvas views of one container inside a host ViewGroup, with every public call handed
 * to a companion helper through onMainThread. Canvas entries live in a SparseArray that outlasts
 * attach and detach, while views exist only while a root layout is attached. The first entry is
 * the main canvas and fills the container; others are placed by margins scaled by
 * ScreenMetrics.scale().
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.FrameLayout

class ScreenCanvasContainer(private val containerId: Int) {
    /**
     * Set by attachViews and cleared by detachViews; while it is null, onCanvasCreated records
     * entries without building views.
     */
    var rootLayout: FrameLayout? = null
    /**
     * Canvas entries by id, kept across detach so attachViews can rebuild their views.
     */
    private val canvases  = SparseArray<ScreenCanvasInfo>()
    private val canvasContainer = lazy(FrameLayoutFactory)
    var customViewLayout: FrameLayout? = null;
    private val customViewContainer = lazy(FrameLayoutContainerFactory.instance)

    fun attachToGroup(group: ViewGroup) {
        onMainThread { attachViews(group = group, canvas = this)}
    }

    fun detachFromGroup() {
        onMainThread { detachViews(this) }
    }

    fun clearCanvases() {
        onMainThread { clearCanvasMap(canvas = this) }
    }

    fun createCanvas(id: Int, onCreateComplete: CanvasCreateDispatcher) {
        onMainThread { onCanvasCreated(id = id, canvas = this, onCreateComplete = onCreateComplete) }
    }

    fun destroyCanvas(id: Int, onDestroyComplete: CanvasRemoveDispatcher) {
        onMainThread { onCanvasDestroyed(id = id, canvas = this, onDestroyComplete = onDestroyComplete) }
    }

    fun layoutCanvas(id: Int, top: Float, left: Float, width: Float, height: Float, zIndex: Int, onLayoutComplete: CanvasStyleDispatcher) {
        onMainThread { onCanvasLayout(id = id, top = top, left = left, width = width, height = height, zIndex = zIndex, canvas = this, onLayoutComplete = onLayoutComplete) }
    }

    private fun createCanvasView(context: Context, id: Int, canvas: ScreenCanvasInfo) {
        // One view per entry: an entry that already has a view is left as it is.
        canvas.view?.let {
            Logger.log(TAG, "createCanvasView skipped, canvas already exists: $id", null)

            return
        }

        Logger.log(TAG, "createCanvasView for $id", null)

        val canvasView = CanvasSurfaceView(context, containerId, id)
        canvas.view = canvasView
        // The main canvas is added with the FrameLayout default parameters, which fill the
        // container, so its stored geometry is never used.
        if (canvas.isMainCanvas) {
            canvasContainer.value.addView(canvasView)
        } else {
            // Stored geometry is in unscaled units; with scale 3.0, a width of 33.3 becomes 99.9
            // and toInt truncates it to 99 pixels.
            val params = FrameLayout.LayoutParams(
                (canvas.width * ScreenMetrics.scale()).toInt(),
                (canvas.height * ScreenMetrics.scale()).toInt()
            )
            params.topMargin = (canvas.top * ScreenMetrics.scale()).toInt()
            params.leftMargin = (canvas.left * ScreenMetrics.scale()).toInt()
            canvasContainer.value.addView(canvasView, params)
        }
    }

    companion object {
        private const val TAG = "ScreenCanvasContainer"

        private fun setCustomView(canvas: ScreenCanvasContainer, customView: FrameLayout?) {
            canvas.customViewLayout = customView
            canvas.rootLayout?.addView(customView)
        }

        private fun clearCanvasMap(canvas:  ScreenCanvasContainer) {
            canvas.canvases.clear()
        }

        private fun onCanvasCreated(id: Int, canvas: ScreenCanvasContainer, onCreateComplete: CanvasCreateDispatcher) {
            Logger.log(TAG, "onCanvasCreated: $id", null)

            val canvasInfo  = ScreenCanvasInfo(
                isMainCanvas = (canvas.canvases.size() == 0)
            )
            canvas.canvases.put(id, canvasInfo)

            val rootView = canvas.rootLayout
            // Without a root layout only the entry is stored, and its view is built by the next
            // attachViews; the callback fires in both cases.
            if (rootView != null) {
                rootView.context?.let { context -> canvas.createCanvasView(context, id, canvasInfo) }
            }

            onCreateComplete()
        }

        private fun onCanvasDestroyed(id: Int, canvas: ScreenCanvasContainer, onDestroyComplete: CanvasRemoveDispatcher) {
            Logger.log(TAG, "onCanvasDestroyed: $id", null)

            // An unknown id returns here without calling onDestroyComplete.
            val ctx = canvas.canvases?.get(id) ?: return

            ctx.view?.let { ViewUtils.release(it) }
            canvas.canvases?.remove(id)

            onDestroyComplete()
        }

        private fun onCanvasLayout(id: Int, top: Float, left: Float, width: Float, height: Float, zIndex: Int, canvas:  ScreenCanvasContainer, onLayoutComplete: CanvasStyleDispatcher) {
            Logger.log(TAG, "onCanvasLayout: $id $top $left $width $height $zIndex", null)

            // Unknown ids and the main canvas return early without calling onLayoutComplete; the
            // main canvas keeps its full-size layout.
            val canvasInfo = canvas.canvases.get(id)?: return
            if (canvasInfo.isMainCanvas) {
                return
            }

            // Geometry is stored even with no view, so a view built later by createCanvasView
            // starts at this position.
            canvasInfo.top = top
            canvasInfo.left = left
            canvasInfo.width = width
            canvasInfo.height = height
            canvasInfo.zIndex = zIndex

            val canvasView = canvasInfo.view
            canvasView?.run {
                // Only non-main views reach here, and they were added with
                // FrameLayout.LayoutParams; assigning layoutParams back makes the view lay out
                // again.
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.topMargin = (canvasInfo.top * ScreenMetrics.scale()).toInt()
                lp.leftMargin = (canvasInfo.left * ScreenMetrics.scale()).toInt()
                lp.width = (canvasInfo.width * ScreenMetrics.scale()).toInt()
                lp.height = (canvasInfo.height * ScreenMetrics.scale()).toInt()
                layoutParams = lp
            }

            onLayoutComplete()
        }

        private fun attachViews(group: ViewGroup, canvas:  ScreenCanvasContainer) {
            Logger.log(TAG, "attachViewGroup", null)

            // Every attach builds a fresh root, so detach can drop the old one whole.
            val rootView = FrameLayout(group.context)
            canvas.rootLayout = rootView
            group.addView(rootView)

            val container = canvas.customViewContainer.value
            val attacher = ViewAttacher { setCustomView(canvas, it) }
            Logger.log("MicroMsg.AppBrandWebViewCustomViewContainer", "setUnderViewAttacher notnull:%b", true)
            container.underViewAttacher = attacher
            // Attach an already existing under-view right away
            val underView = container.underViewLayout
            if (underView != null) {
                attacher.attach(underView)
            } else {
                canvas.customViewLayout?.run { rootView.addView(this) }
            }
            // A FrameLayout draws children in the order they are added, so the under-view sits
            // lowest, the canvases above it, and the custom view container's view on top.
            rootView.addView(canvas.canvasContainer.value)
            canvas.canvases?.apply {
                // Rebuilds views for all entries, including those created while detached, using
                // the group's context.
                for (i in 0 until this.size()) {
                    val id = this.keyAt(i)
                    val ctx = this.valueAt(i)
                    canvas.createCanvasView(group.context, id, ctx)
                }
            }
            rootView.addView(canvas.customViewContainer.value.view)
        }

        private fun detachViews(canvas:  ScreenCanvasContainer) {
            Logger.log(TAG, "detachViewGroup", null)

            // Views are dropped but entries are kept, so the next attach recreates each view
            // through createCanvasView.
            canvas.canvases?.apply {
                for (i in 0 until this.size()) {
                    val ctx = this.valueAt(i)
                    ctx.view = null
                }
            }
            canvas.canvasContainer.value.removeAllViews()
            canvas.rootLayout?.removeAllViews()
            canvas.rootLayout?.let { ViewUtils.release(it) }
            // Clearing the root stops onCanvasCreated from building views until the next attach.
            canvas.rootLayout = null
        }
    }
}
