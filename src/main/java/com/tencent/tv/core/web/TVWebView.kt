/*
 * Hosts a com.tencent.smtt WebView and a hidden close button inside a FrameLayout for a Unity
 * game, and joins page JavaScript to the game through a TVJSReceiver. The constructor builds both
 * child views, creates the receiver, attaches the chrome and view clients, and applies settings
 * that register the receiver under two script names. loadUrl records the scheme and host of each
 * non-javascript URL, and every navigation the view client intercepts turns those two names and
 * file access on or off by comparing its own origin with that record. A load error while the view
 * fills its parent shows the close button, and clicking the button sends a WebClosed message to
 * Unity.
 */
package com.tencent.tv.core.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.tv.core.R
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.DeviceUtils
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

class TVWebView : FrameLayout {

    private val mWebView: WebView
    private val mCloseView: ImageView
    var listener: WebListener? = null
    /**
     * Origin of the last non-javascript URL passed to loadUrl, or null if that URL was null;
     * shouldOverrideUrlLoading compares each intercepted URL against it.
     */
    private var trustedOrigin: String? = null

    val jsReceiver: TVJSReceiver

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mWebView = WebView(context)
        addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mCloseView = ImageView(context)
        mCloseView.scaleType = ImageView.ScaleType.CENTER_CROP
        mCloseView.setImageResource(R.drawable.tv_transparent_web_close)
        // The button is 57 by 28 dp with an 8 dp top margin and starts hidden; showCloseView or a
        // full-screen load error makes it visible.
        val layoutParams = FrameLayout.LayoutParams(DeviceUtils.dip2px(context, 57f), DeviceUtils.dip2px(context, 28))
        layoutParams.topMargin = DeviceUtils.dip2px(context, 8)
        addView(mCloseView, layoutParams)
        mCloseView.visibility = View.GONE
        // jsReceiver is assigned further down, but this listener reads it only on a click, by
        // which time construction has finished.
        mCloseView.setOnClickListener {
            TVJSUtils.sendToUnity(jsReceiver.unityParams, "WebClosed", JSONObject())
        }

        jsReceiver = TVJSReceiver(this)
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        // chromeClient and viewClient are property initializers, so they already exist when this
        // constructor body runs.
        mWebView.webChromeClient = chromeClient
        mWebView.webViewClient = viewClient
        initSettings(mWebView)
    }


    private fun initSettings(webView: WebView) {
        // Page scripts can reach the same receiver as both TGAJSReceiver and GameTv;
        // setBridgeEnabled adds and removes exactly these two names.
        webView.addJavascriptInterface(jsReceiver, "TGAJSReceiver")
        webView.addJavascriptInterface(jsReceiver, "GameTv")
        webView.settings.textZoom = 100  //Prevent system large-character interference
        webView.settings.defaultTextEncodingName = "utf-8"
        //支持js
        webView.settings.javaScriptEnabled = true
        // 设置可以访问文件
        webView.settings.allowFileAccess = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //设置支持缩放
        webView.settings.builtInZoomControls = true
        webView.settings.useWideViewPort = true
        webView.settings.setSupportMultipleWindows(false)
        webView.settings.displayZoomControls = false
        //自适应屏幕
        webView.settings.loadWithOverviewMode = true

        //设置是否启用应用缓存
        webView.settings.setAppCacheEnabled(true)
        //设置是否启用web SQL数据库
        webView.settings.databaseEnabled = true
        //设置是否启用H5的本地数据存储
        webView.settings.domStorageEnabled = true
        //设置是否开启定位功能
        webView.settings.setGeolocationEnabled(true)

        //缓存大小
        webView.settings.appCacheMaxSize = java.lang.Long.MAX_VALUE
        // 设置缓存路径
        webView.settings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).path)
        webView.settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).path)
        webView.settings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).path)
        webView.settings.pluginState = WebSettings.PluginState.ON_DEMAND

        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        //自定义user-agent
        webView.settings.userAgentString = webView.settings.userAgentString + TVJSUtils.getUserAgent()
        //同步 Cookie
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()
        // This branch only chooses what to log: a non-null extension is reported as the Tbs core,
        // and anything else as the system core.
        if (webView.x5WebViewExtension != null) {
            TVLog.d(TAG, "Using Tbs webview core")
            TVLog.d(TAG, "Tbs core version : " + WebView.getTbsCoreVersion(context))
            TVLog.d(TAG, "Tbs sdk version : " + WebView.getTbsSDKVersion(context))
        } else {
            TVLog.d(TAG, "Using System webview core")
        }
        TVLog.d(TAG, "Tbs useragent : " + webView.settings.userAgentString)
    }

    private fun resetWebView(webView: WebView) {
        try {
            val parent = webView.parent as ViewGroup
            val layoutParams = parent.layoutParams
            webView.destroy()
            parent.removeView(webView)
            parent.addView(WebView(context), 0, layoutParams)
        } catch (e: Throwable) {
        }
    }

    /**
     * Every URL except a javascript: one resets the recorded origin and turns the bridge back on
     * before loading, so pages the game opens directly always start with the bridge available.
     */
    fun loadUrl(url: String?) {
        TVLog.d(TAG, "loadUrl url == ${url}")
        // A javascript: call from the game runs in the current page and keeps its origin.
        if (url?.startsWith("javascript:") != true) {
            trustedOrigin = originOf(url)
            setBridgeEnabled(true)
        }
        mWebView.loadUrl(url)
    }

    private fun originOf(url: String?): String? {
        if (url == null) return null
        val uri = Uri.parse(url)
        return "${uri.scheme}://${uri.host}"
    }

    private fun setBridgeEnabled(enabled: Boolean) {
        if (enabled) {
            mWebView.addJavascriptInterface(jsReceiver, "TGAJSReceiver")
            mWebView.addJavascriptInterface(jsReceiver, "GameTv")
        } else {
            mWebView.removeJavascriptInterface("TGAJSReceiver")
            mWebView.removeJavascriptInterface("GameTv")
        }
        // File access follows the same switch, so a page outside the recorded origin loses both
        // the script names and file access.
        mWebView.settings.allowFileAccess = enabled
    }

    fun reload() {
        mWebView.reload()
    }

    /**
     * 显示隐藏关闭按钮
     */
    fun showCloseView(visible: Boolean) {
        mCloseView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private val chromeClient = object : FileChooserWebChromeClient(UnityPlayer.currentActivity) {
        override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult): Boolean {
            return super.onJsAlert(webView, url, message, result)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title reaches the listener as an empty string.
            listener?.setTitle(if (title == null) "" else title)
        }
    }

    private val viewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String?) {
            TVLog.d(TAG, "onPageFinished::${webView.title}  url is ${url}")
        }

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            TVLog.d(TAG, "onPageStarted::${webView.title}  url is ${url}")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            // 全屏显示时加载出错，显示关闭按钮
            post {
                try {
                    // The button is shown only when this view's own layout params are MATCH_PARENT
                    // in both width and height.
                    if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                            if (mCloseView.visibility != View.VISIBLE) {
                                mCloseView.visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: Throwable) {
                }
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            // 微信、QQ 链接交给外部应用打开
            if (url == null || url.startsWith("weixin") || url.startsWith("mqqapi")) {
                try {
                    // Any failure to parse or start the intent, including a null URL, is
                    // swallowed, and the navigation still counts as handled.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the component and selector, together with the browsable category,
                    // leaves only the action, data and categories to pick the target activity.
                    intent.component = null
                    intent.selector = null
                    UnityPlayer.currentActivity?.startActivity(intent)
                } catch (e: Throwable) {
                }
                return true
            } else {
                // The bridge and file access are switched before the page loads, and they stay on
                // only if the new URL has the same origin as the recorded one.
                setBridgeEnabled(originOf(url) == trustedOrigin)
                // When the marker is present, returning false lets the engine load the URL itself;
                // otherwise it is loaded explicitly and the method reports it as handled.
                return if (url.contains("open_in_current_page=true")) {
                    false
                } else {
                    // This is the engine's loadUrl, not TVWebView.loadUrl, so the recorded origin
                    // does not change.
                    webView?.loadUrl(url)
                    true
                }
            }
        }
    }


    /**
     * Receives each page title from onReceivedTitle.
     */
    interface WebListener {
        fun setTitle(title: String)
    }

    companion object {
        private const val TAG = "TVWebView"
    }
}
