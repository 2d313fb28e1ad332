/*
 * Mutable position, size, stacking order and optional SurfaceView of one screen canvas; only the
 * main-canvas flag is fixed.
 */
package com.tencent.wechat.weappsdk

import android.view.SurfaceView

data class ScreenCanvasInfo(
        var top: Float = 0.0f,
        var left: Float = 0.0f,
        var width: Float = 0.0f,
        var height: Float = 0.0f,
        var zIndex: Int = 0,
        val isMainCanvas: Boolean,
        var view: SurfaceView? = null
)
