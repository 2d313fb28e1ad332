/*
 * Maps JavaScript API names to the BaseJsApi classes that implement them, and records which names
 * are flagged to run in the main process. initJsApiPool first registers a fixed set of built-in
 * entries, then adds descriptors gathered from ModuleManager's optional ad and pay providers.
 * Lookups through containsJsApi, getJsApi and isRunInMainProcess only see what has been registered
 * by that point, so initJsApiPool must run before them.
 */
package com.tencent.wagameglobal.module

import com.tencent.wagameglobal.ad.jsapi.JsApiGetBackupAssets
import com.tencent.wagameglobal.ad.jsapi.JsApiGetGlobalStorage
import com.tencent.wagameglobal.ad.jsapi.JsApiGetHostInfo
import com.tencent.wagameglobal.ad.jsapi.JsApiSetGameActionSheetMenu
import com.tencent.wagameglobal.ad.jsapi.JsApiSetGameClientBehaviour
import com.tencent.wagameglobal.ad.jsapi.JsApiSetGlobalStorage
import com.tencent.wagameglobal.ad.jsapi.JsApiShowMinigameDebugActivity
import com.tencent.wxa.extendbase.BaseJsApi
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

class JsBridgeManager {

    // BaseJsApi JsName<->Class 的映射表
    private val jsApiMap = ConcurrentHashMap<String, Class<out BaseJsApi>>()
    /**
     * Unlike jsApiMap this is a plain LinkedHashSet, not a concurrent one, and only initJsApiPool
     * fills it.
     */
    private val mainJsApiNameSet = LinkedHashSet<String>()

    fun addJsApi(methodName: String, clz: Class<out BaseJsApi>) {
        // Registering a name again replaces the earlier class, so the last registration wins.
        jsApiMap[methodName] = clz
    }

    fun containsJsApi(methodName: String): Boolean {
        return jsApiMap.containsKey(methodName)
    }

    fun getJsApi(methodName: String): Class<out BaseJsApi>? {
        return jsApiMap[methodName]
    }

    fun initJsApiPool() {
        // 内置JsApi
        addJsApi("getBackupAssets", JsApiGetBackupAssets::class.java)
        addJsApi("setGameActionSheetMenu", JsApiSetGameActionSheetMenu::class.java)
        addJsApi("setGlobalStorage", JsApiSetGlobalStorage::class.java)
        addJsApi("getGlobalStorage", JsApiGetGlobalStorage::class.java)
        addJsApi("setGameClientBehaviour", JsApiSetGameClientBehaviour::class.java)
        addJsApi("getHostInfo", JsApiGetHostInfo::class.java)
        addJsApi("showMinigameDebugActivity", JsApiShowMinigameDebugActivity::class.java)

        // 动态JsApi
        for (desc in ModuleManager.getAllJsApis()) {
            if (desc.runInMainProcess) {
                mainJsApiNameSet.add(desc.jsName)
            }
            // This runs after the built-ins, so a provider descriptor whose jsName matches a
            // built-in name replaces the built-in class.
            addJsApi(desc.jsName, desc.apiClass)
        }
    }

    /**
     * Always false for the built-in names, because only provider descriptors with runInMainProcess
     * set are added to the set.
     */
    fun isRunInMainProcess(methodName: String): Boolean {
        return mainJsApiNameSet.contains(methodName)
    }
}
