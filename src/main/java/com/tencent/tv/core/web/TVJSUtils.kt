/*
 * Routes commands sent from web page script to handlers that attach, show, hide, reframe, reload,
 * close and message TVWebViews placed in the Unity activity's decor view. tvWebHelper is the entry
 * point. Each handler parses the params JSON and finds its view by the "tag" field, which
 * formatTag prefixes before it is set as the view tag. findWebView finds only attached views.
 * Closed views can be parked in the optional TVWebCacheManager under their raw tag. openWeb,
 * reload and sendToJs fall back to that cache, but caching is off until setCacheLimit creates a
 * manager.
 */
package com.tencent.tv.core.web

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.tv.core.TVSDK
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.utils.getSoftValue
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object TVJSUtils {

    const val KEY_EVENT_JS_BRIDGE = "JsToUnity"

    const val KEY_EVENT_CLOSE = "WebClosed"

    // js发送给SDK的标记位
    private const val KEY_RELOAD_WEB = "ReloadWeb"
    private const val KEY_HIDE_WEB = "HideWeb"
    private const val KEY_SHOW_WEB = "ShowWeb"
    private const val KEY_OPEN_WEB = "OpenWeb"
    private const val KEY_UPDATE_FRAME = "UpdateFrame"
    private const val KEY_CLOSE_ALL_WEB = "CloseAllWeb"
    private const val KEY_CLOSE_WEB = "CloseWeb"
    private const val KEY_SEND_TO_JS = "SendToJs"
    private const val KEY_REMOVE_CACHE = "RemoveCache"



    // SDK转发消息给js时使用的参数
    private const val KEY_TO_JS_METHOD = "toJsMethod"
    private const val KEY_TO_JS_PARAMS = "toJsParams"

    private const val KEY_IS_RELOAD = "isReload"
    private const val KEY_BACKGROUND_COLOR = "backgroundColor"
    private const val KEY_WIDTH = "width"
    private const val KEY_HEIGHT = "height"
    private const val KEY_LEFT = "left"
    private const val KEY_TOP = "top"
    private const val KEY_INDEX = "index"
    private const val KEY_URL = "url"
    private const val KEY_TAG = "tag"
    private const val KEY_NEED_ADD_CACHE = "needAddCache"
    private const val KEY_SHOW_CLOSE = "showClose"

    private const val TAG = "TVJSUtils"

    /**
     * 缓存管理实例 默认不做缓存
     */
    private var tvWebCacheManager: TVWebCacheManager? = null

    /**
     * 传递方法名和参数到对应方法执行
     */
    fun tvWebHelper(method: String? , params: String?) {
        TVLog.d(TAG, "method == $method\nparams == $params")
        // Any method name not matched below, including null, is only logged above and otherwise
        // ignored.
        when(method) {
            KEY_OPEN_WEB -> openWeb(params)
            KEY_HIDE_WEB -> hideWeb(params)
            KEY_SHOW_WEB -> showWeb(params)
            KEY_UPDATE_FRAME -> updateFrame(params)
            KEY_CLOSE_WEB -> closeWeb(params)
            KEY_CLOSE_ALL_WEB -> releaseAllWeb()
            KEY_SEND_TO_JS -> sendToJs(params)
            KEY_RELOAD_WEB -> reload(params)
            KEY_REMOVE_CACHE -> removeCache(params)
        }
    }

    /**
     * 发送消息给Unity
     */
    fun sendToUnity(params: String, method: String, upJson: JSONObject) {
        TVLog.d(TAG, "params == $upJson\nmethod == $method\nparam == $upJson")
        runCatching {
            // params is a JSON string that carries the Unity target object and method names plus
            // the view tag, and a parse failure is only logged.
            val json = JSONObject(params)
            val gameCallObjName = json.optString("gameCallObjName")
            val gameCallObjMethod = json.optString("gameCallObjMethod")
            // upJson is changed in place: the tag from params overwrites any tag it already holds,
            // and it becomes an empty string when params has none.
            upJson.put(KEY_TAG,json.optString(KEY_TAG))
            TVSDK.sendToUnity(
                gameCallObjName,
                gameCallObjMethod,
                "tvWebHelper",
                method,
                upJson
            )
        }.onFailure {
            TVLog.e(TAG, "sendToUnity exception", it)
        }
    }

    /**
     * 重新加载WebView 网页
     */
    private fun reload(params: String?) {
        runCatching {
            val webJson = JSONObject(params.getSoftValue())
            val webUrl = webJson.optString("url")
            val tag = webJson.optString("tag")

            // An attached view is used first. Otherwise the cached view is peeked without removal,
            // so it stays cached while it loads the new URL.
            var webView = findWebView(params)
            if(webView == null) {
                webView = tvWebCacheManager?.getCache(tag , false)
            }

            // Nothing is loaded when neither lookup finds a view.
            webView?.loadUrl(webUrl)
        }.onFailure {
            TVLog.e(TAG, "reload exception", it)
        }
    }

    /**
     * 隐藏WebView
     */
    private fun hideWeb(params: String?) {
        val webView = findWebView(params)
        if (webView != null) {
            // The view stays attached and is not cached, so showWeb or updateFrame can make it
            // visible again with its page intact.
            webView.visibility = View.GONE
        } else {
            TVLog.d(TAG, "hideWeb webView is null")
        }
    }

    /**
     * 释放所有WebView
     */
    fun releaseAllWeb() {
        // This only drops the cache's soft references. Cached views are detached, so the removal
        // loop below never sees them.
        tvWebCacheManager?.release()

        val decorView = UnityPlayer.currentActivity?.window?.decorView

        (decorView as? ViewGroup)?.let {
            // Matches are collected first and removed afterwards, because removing inside the
            // index loop would shift later children and skip some. Only direct children of the
            // decor view are checked.
            val webList = ArrayList<TVWebView>()
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child is TVWebView) {
                    webList.add(child)
                }
            }
            webList.forEach { tvWebView ->
                it.removeView(tvWebView)
            }
        }
    }

    /**
     * 显示(可以更新frame而不刷新页面)
     */
    private fun showWeb(params: String?) {
        runCatching {
            // A null or malformed params is logged, and nothing else happens.
            JSONObject(params ?: "")
        }.onFailure {
            TVLog.e(TAG, "showWeb exception",it)
        }.getOrNull()?.let {
            findWebView(params)?.let { webView ->
                val width = it.optInt(KEY_WIDTH)
                val height = it.optInt(KEY_HEIGHT)
                val left = it.optInt(KEY_LEFT)
                val top = it.optInt(KEY_TOP)
                val showClose = it.optInt(KEY_SHOW_CLOSE)
                // 显示关闭按钮(1:显示，0:不显示)
                webView.showCloseView(showClose == 1)
                // 设置背景色
                val backgroundColor = kotlin.runCatching {
                    // parseColor throws on a missing or unparseable colour, and the fixed default
                    // colour is used instead.
                    Color.parseColor(it.optString(KEY_BACKGROUND_COLOR))
                }.getOrDefault(0xFF1E3957.toInt())
                webView.setBackgroundColor(backgroundColor)

                // Once width is positive, height, left and top are applied as given. For example,
                // width 800 with no height gives a zero-height view at the margins.
                if (width > 0) {
                    // 更新位置
                    val params = FrameLayout.LayoutParams(width, height)
                    params.setMargins(left, top, 0, 0)
                    webView.layoutParams = params
                }
                webView.visibility = View.VISIBLE
            } ?: let {
                TVLog.d(TAG, "showWeb webView is null")
            }
        }
    }

    /**
     * 打开新的WebView
     */
    private fun openWeb(params: String?) {
        runCatching {
            JSONObject(params ?: "")
        }.onFailure {
            TVLog.e(TAG, "openWeb exception", it)
            // This return leaves openWeb itself, so bad params skip everything below.
            return
        }.getOrNull()?.let {
            val rootView = UnityPlayer.currentActivity?.window?.decorView?.rootView
            val decorView = (rootView as? ViewGroup) ?: return
            val tag = it.optString(KEY_TAG)
            // findWebView returns null for an empty tag, so such a view could never be found
            // again, and none is opened.
            if(tag.isEmpty()) return
            // Insert position is childCount - index, counted from the top. With 3 children, index
            // 0 inserts at 3 (topmost) and index 1 inserts at 2, just below the current top view.
            val index = it.optInt(KEY_INDEX, 0)

            var needAddWeb = false
            // Lookup order is an attached view with this tag, then a cached one (removed from the
            // cache because it is reused), then a new view.
            var webView = findWebView(params)
            if(webView == null) {
                webView = tvWebCacheManager?.getCache(tag , true)
            }
            if(webView == null) {
                webView = TVWebView(decorView.context)
                webView.tag = formatTag(tag)
                // 子控件默认都是屏幕宽高(位置和宽高由showWeb更新)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                decorView.addView(webView, decorView.childCount - index , params)
                needAddWeb = true
            } else if (webView.parent == null) {
                // A cached view comes back detached and is re-attached full screen, and its loaded
                // page is kept.
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                decorView.addView(webView, decorView.childCount - index, params)
            }

            // The raw params go to the view's jsReceiver on every open, whether the view is new,
            // attached or cached.
            webView.jsReceiver.setUnityParams(params.getSoftValue())
            // 显示Webview 并且设置位置信息
            showWeb(params)

            // 如果是新打开的WebView才需要加载url
            if (needAddWeb) {
                // showWeb has to run after the view is attached, because it finds the view by tag
                // in the decor view. Only a freshly created view loads the URL, and reused views
                // keep their page.
                webView.loadUrl(it.optString(KEY_URL))
            }
        }
    }

    /**
     * 关闭WebView 需要缓存时加入缓存
     */
    private fun closeWeb(params: String?) {
        val json = runCatching {
            JSONObject(params ?: "")
        }.getOrNull()

        // findWebView parses params again, so bad params also leave webView null here.
        val webView = findWebView(params)
        if (webView != null) {
            TVLog.d(TAG , "closeWeb webView is ${webView.tag}")
            (webView.parent as? ViewGroup)?.removeView(webView)
            if(json != null) {
                // 缓存WebView操作
                if (json.optInt(KEY_NEED_ADD_CACHE) == 1) {
                    // Caching needs needAddCache 1 and a manager from setCacheLimit, and without
                    // both nothing here keeps the view. The key is the raw tag, not the TvWeb_
                    // form used for view tags.
                    tvWebCacheManager?.addCache(json.optString(KEY_TAG).getSoftValue() , webView)
                }
            }

        } else {
            TVLog.w(TAG, "closeWeb webView is null")
        }
    }

    /**
     * 调用JS函数
     */
    private fun sendToJs(params: String?) {
        if (params.isNullOrEmpty()) return
        runCatching {
            // Unparseable params are ignored without any log, unlike the other handlers.
            JSONObject(params)
        }.getOrNull()?.let {
            val toJsMethod = it.optString(KEY_TO_JS_METHOD)
            // This return leaves sendToJs.
            if (toJsMethod.isEmpty()) return
            val toJsParams = runCatching {
                // toJsParams is a JSON object encoded as a string inside params. A missing or
                // malformed value gives a call with no arguments.
                JSONObject(it.optString(KEY_TO_JS_PARAMS))
            }.getOrNull()

            val builder = StringBuilder("javascript:").append(toJsMethod).append("(")
            var index = 0
            // Arguments come from keys "0", "1", … in order and stop at the first missing key.
            // Values are appended in their string form without quoting. For example,
            // {"0":1,"1":true} gives javascript:fn(1,true), and {"0":"a"} gives fn(a), with no
            // quotes around a.
            while (toJsParams != null && toJsParams.has(index.toString())) {
                if (index > 0) {
                    builder.append(",")
                }
                builder.append(toJsParams.get(index.toString()))
                index++
            }
            builder.append(")")
            val tag = it.optString(KEY_TAG)

            // Same lookup as reload: an attached view first, then a cached view that stays in the
            // cache.
            var webView = findWebView(params)
            if(webView == null) {
                webView = tvWebCacheManager?.getCache(tag , false)
            }

            webView?.loadUrl(builder.toString())
            if (webView == null) {
                TVLog.d(TAG, "sendToJs webView is null")
            }
        }
    }

    /**
     * 更新Frame(isReload为1时刷新页面)
     */
    private fun updateFrame(params: String?) {
        // Applies the same frame, close-button, colour and visibility steps as showWeb. It also
        // reloads the current page when isReload is 1, without changing the URL.
        runCatching {
            JSONObject(params ?: "")
        }.onFailure {
            TVLog.e(TAG, "updateFrame exception",it)
        }.getOrNull()?.let {
            findWebView(params)?.let { webView ->
                val width = it.optInt(KEY_WIDTH)
                val height = it.optInt(KEY_HEIGHT)
                val left = it.optInt(KEY_LEFT)
                val top = it.optInt(KEY_TOP)
                val showClose = it.optInt(KEY_SHOW_CLOSE)
                // 显示关闭按钮(1:显示，0:不显示)
                webView.showCloseView(showClose == 1)
                // 设置背景色
                val backgroundColor = kotlin.runCatching {
                    Color.parseColor(it.optString(KEY_BACKGROUND_COLOR))
                }.getOrDefault(0xFF1E3957.toInt())
                webView.setBackgroundColor(backgroundColor)
                if (width > 0) {
                    // 更新位置
                    val params = FrameLayout.LayoutParams(width, height)
                    params.setMargins(left, top, 0, 0)
                    webView.layoutParams = params
                }
                webView.visibility = View.VISIBLE
                if (it.optInt(KEY_IS_RELOAD) == 1) {
                    webView.reload()
                }
            } ?: let {
                TVLog.d(TAG, "showWeb webView is null")
            }
        }
    }

    /**
     * 查找WebView
     */
    private fun findWebView(params: String?): TVWebView? = runCatching {
        // findViewWithTag searches the decor view's whole hierarchy, so only attached views are
        // found. Bad params, no current activity or an empty tag all give null.
        JSONObject(params ?: "")
    }.onFailure {
        TVLog.e(TAG, "findWebView exception", it)
    }.getOrNull()?.let {
        val rootView = UnityPlayer.currentActivity?.window?.decorView
        val decorView = (rootView as? ViewGroup) ?: return null
        val tag = it.optString(KEY_TAG)
        if(tag.isEmpty()) return null
        decorView.findViewWithTag(formatTag(tag))
    }

    /**
     * WebView Tag 格式化
     */
    private fun formatTag(tag: String) = "TvWeb_$tag"

    /**
     * 获取useragent
     */
    fun getUserAgent(): String {
        // Returns a constant string with a leading space.
        return " MSDK/ WZRY_TV"
    }

    /**
     * 删除单个WebView的缓存
     */
    private fun removeCache(params: String?) {
        runCatching {
            // getCache with removal set is what deletes the entry. The view is only dropped from
            // the cache, not detached or destroyed. Exceptions such as bad params are swallowed
            // without logging.
            val tag = JSONObject(params.getSoftValue()).optString(KEY_TAG)
            if(tvWebCacheManager?.getCache(tag , true) != null) {
                TVLog.d(TAG , "web $tag  cache remove")
            }else {
                TVLog.d(TAG , "web $tag  no cache")
            }
        }
    }

    /**
     * 设置缓存数量
     *
     * @param limit
     */
    fun setCacheLimit(limit: Int) {
        // Each call replaces the manager with a new, empty one and drops every cached view.
        tvWebCacheManager = TVWebCacheManager(limit)
    }
}
