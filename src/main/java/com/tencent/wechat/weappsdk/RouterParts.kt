/*
 * Parts of a runtime's router: the loading page shown while the core launches the game, the
 * game's version info, and the trusted-API controller that keeps the vConsole debug state.
 */
package com.tencent.wechat.weappsdk

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class LoadingPage(private val router: WeAppRouter) {
    var shown = false
    var iconUrl = ""
    var brandName = ""
    private var view: TextView? = null

    fun updateBrandInfo(iconUrl: String, name: String) {
        this.iconUrl = iconUrl
        brandName = name
        ThreadHelper.execute { view?.text = brandName }
    }

    fun show() {
        shown = true
        ThreadHelper.execute {
            val root = router.viewRoot ?: return@execute
            if (view == null) {
                view = TextView(root.context).apply {
                    text = brandName
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.BLACK)
                }
                root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    fun hide() {
        shown = false
        ThreadHelper.execute {
            view?.let { ViewUtils.release(it) }
            view = null
        }
    }
}

class AppVersionInfo {
    var appId = ""
    var versionType: VersionType? = null

    fun update(appId: String, versionType: VersionType?) {
        this.appId = appId
        this.versionType = versionType
    }
}

class TrustedApiController {
    var debugEnabled = false
    val data = ArrayList<String>()
    val logs = ArrayList<String>()

    fun setDebugMode(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun loadData(json: String) {
        data.add(json)
    }

    fun log(line: String) {
        logs.add(line)
    }

    fun release() {
        data.clear()
        logs.clear()
    }
}
