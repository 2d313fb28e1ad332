/*
 * What the core's JS API calls and the auth dialog see of a runtime: the session, its service
 * group, the components the host registered (a custom auth dialog factory, ...) and the page
 * environment. The embedder registers no JS API of its own here, so each call the core routes to
 * it is answered as not supported. A view API (RemoveImageViewHandler) takes a view off its screen.
 */
package com.tencent.wechat.weappsdk

import android.view.View

class RuntimeContext(val runtime: BrandSession) : ApiHandler {
    var groupId = 0
    val components = HashMap<Class<*>, Any>()
    val pageEnv: Lazy<PageEnv> = lazy { PageEnv(runtime.router.appId) }

    /** The page has a single view container here, which holds independent views too. */
    fun setIndependent(independent: Boolean) = this

    fun removeView(viewId: Int) = onMainThread { runtime.router.viewRoot?.findViewById<View>(viewId)?.let { ViewUtils.release(it) } }

    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(type: Class<T>): T? = components[type] as T?

    fun invokeJsApi(name: String, data: String, extra: String, callbackId: Int, callback: (JsApiResult) -> Unit) {
        Logger.info("WeAppCppToEmbedderImpl", "jsapi $name ($callbackId) not supported by runtime[${runtime.runtimeId}]", null)
        callback(JsApiResult().apply {
            errCode = 100
            fieldSet[2] = true
            errMsg = "fail:jsapi not supported"
            fieldSet[1] = true
        })
    }
}

/** The page a sheet is opened for. */
class PageEnv(val appId: String)

/** The sheets a runtime shows over its page, the top one last. */
class SheetController {
    val sheetStack = SheetStack()
}

class SheetStack {
    private val sheets = ArrayList<ResizeHost>()

    fun push(sheet: ResizeHost) {
        sheets.add(sheet)
        sheet.setOnDismissListener { sheets.remove(sheet) }
        sheet.show()
    }
}
