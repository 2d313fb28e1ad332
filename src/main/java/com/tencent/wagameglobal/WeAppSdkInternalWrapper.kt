/*
 * Bridges a mini-game runtime SDK to an extension layer. init wires up the extension context, JS
 * API pool, module setup, a JS invoke handler and close and destroy listeners, but only in the
 * main process or in a process whose name contains ":wxa_container". A native-to-JS function call
 * records a FunctionCall in functionCallMap under a random requestId, emits a "functionCall" JS
 * event and schedules a timeout. The JS side answers through the "setFunctionCallResult" API, and
 * that result is handed to the main thread. Whichever of result or timeout removes the map entry
 * first notifies the listener, so each listener fires at most once.
 */
package com.tencent.wagameglobal

import android.app.Application
import android.util.Log
import android.widget.Toast
import com.tencent.minigame.wrapper.extendcommon.AdChannelType
import com.tencent.wagameglobal.module.FunctionCall
import com.tencent.wagameglobal.module.FunctionCallEvent
import com.tencent.wagameglobal.module.JsBridgeManager
import com.tencent.wagameglobal.module.ModuleManager
import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.api.WeAppCloseInterceptor
import com.tencent.wechat.weapp.api.WeAppRuntimeDestroyListener
import com.tencent.wechat.weappsdk.api.WeAppApi
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.api.WeAppInternalApi
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.IMiniGameSdkInternalInterface
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.MainHandler
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import com.tencent.wxa.extendbase.storage.IMiniGameMMKVFactory
import com.tencent.wxa.extendbase.utils.ProcessUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class WeAppSdkInternalWrapper : IMiniGameSdkInternalInterface {
    /**
     * Assigned at the start of init, even in processes where the rest of setup is skipped; any
     * override that uses it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var weAppApi: WeAppApi
    private val jsManager by lazy {
        JsBridgeManager()
    }
    /**
     * Pending function calls keyed by requestId. Entries leave only through the result handler or
     * the timeout task, and the map's atomic remove decides which of the two wins.
     */
    private val functionCallMap = ConcurrentHashMap<String, FunctionCall>()
    private val mmkv by lazy {
        WeAppMMKVFactory()
    }

    companion object {
        const val TAG = "WeAppSdkInternalWrapper"

        /**
         * Resolved once, on first access. If the lookup fails, null is cached for the whole
         * process, and every caller uses it null-safely, so those features silently do nothing.
         */
        val internalApi by lazy {
            getInternalApiByReflection()
        }

        private fun getInternalApiByReflection(): WeAppInternalApi? {
            return try {
                // The factory method is called as a static method with a null receiver. A failed
                // lookup or call gives null through the catch, and a result of another type gives
                // null through the safe cast.
                val clazz = Class.forName("com.tencent.wechat.weappsdk.internal.WeAppInternalApiFactory")
                val method = clazz.getMethod("getInternalApi")
                method.isAccessible = true
                method.invoke(null) as? WeAppInternalApi
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get internalApi by reflection", e)
                null
            }
        }
    }

    /**
     * 初始化
     */
    fun init(application: Application,weAppApi: WeAppApi, adAppId: String,adAppKey:String?,adChannel:AdChannelType = AdChannelType.AUTO) {
        this.weAppApi = weAppApi
        val processName = ProcessUtil.safeGetProcessName(application)
        // Without a process name nothing else is initialised, although weAppApi is already set.
        if (processName.isNullOrEmpty()) {
            return
        }
        val mainProcessName = application.packageName
        // With package "com.example.game", the processes "com.example.game" and
        // "com.example.game:wxa_container1" pass this check, while "com.example.game:push" only
        // gets weAppApi stored.
        if (processName.contains(":wxa_container") || processName == mainProcessName) {
            WxaExtendBaseContxt.init(application, this)
            jsManager.initJsApiPool()
            registerLifecycleListener()
            ModuleManager.setUp(adAppId,adAppKey,adChannel)
            setInvokeHandler(application,processName)
            setCloseEventListener()
        }
    }

    /**
     * 注册小游戏运行时销毁监听
     */
    private fun registerLifecycleListener() {
        // Releases per-app state kept elsewhere when a game runtime ends: its game client, its ad
        // provider data and an action sheet delegate.
        internalApi?.setOnRuntimeDestroyListener(object : WeAppRuntimeDestroyListener {
            override fun onRuntimeDestroyed(appId: String) {
                //移除gameClient
                GameClientManager.removeClient(appId)
                ModuleManager.adProvider?.clear(appId)
                Log.i(TAG, "onRuntimeDestroyed. appId = $appId")
                internalApi?.removeGameActionSheetDelegate(appId, "")
            }
        })
    }

    /**
     * 发送function call
     * @hide
     */
    private fun sendFunctionCall(
        wxaAppID: String,
        functionName: String,
        argArray: JSONArray?,
        timeoutMS: Long,
        eventListener: FunctionCallEvent
    ) {
        MainHandler.isMainThread()
        // A random id keeps requests distinct, so several calls to the same functionName in flight
        // at once still match their own results.
        val requestId = UUID.randomUUID().toString()

        val json = JSONObject()
        json.put("functionName", functionName)
        json.put("requestId", requestId)
        // args travels as JSON text rather than a nested array; null args become "[]", so the JS
        // side always receives array text.
        if (argArray != null) {
            json.put("args", argArray.toString())
        } else {
            json.put("args", "[]")
        }

        Log.w(TAG,
            "sendFunctionCall，mainThread:${MainHandler.isMainThread()},"+" requestId:$requestId, " +
                    "functionName: $functionName" +
                    ", argArray: $argArray" +
                    ", timeoutMS: $timeoutMS"
        )

        // Stored in the FunctionCall so the result handler can log the response time.
        val startTime = System.currentTimeMillis()
        // 维护这个map用于处理事件结果数据，当FuncitonCall被结果程序被认为处理完时，需要清除掉map中requestId的缓存
        functionCallMap[requestId] = FunctionCall(requestId, functionName, eventListener, startTime, timeoutMS)

        // 发送function call
        WxaExtendBaseContxt.sendJSEvent(wxaAppID, "functionCall", json)

        // 发送后开启定时器检查超时情况
        checkTimeout(requestId, timeoutMS)
    }

    /**
     * 实现extendApiJSBridge invokeHandler
     */
    private fun setInvokeHandler(application: Application,processName:String) {
        weAppApi.extendApiJSBridge.setInvokeHandler(object : WeAppExtendApiJSBridge.InvokeHandler {
            override fun invoke(
                weAppId: String,
                apiName: String,
                data: JSONObject?,
                callback: WeAppExtendApiJSBridge.InvokeCallback
            ): Boolean {
                // Calls to main-process-only APIs are declined here without touching the callback.
                // Every other path returns true and always answers through the callback.
                if (jsManager.isRunInMainProcess(apiName) && processName != application.packageName) {
                    return false
                }
                Log.i(TAG, "invoke apiName: $apiName isRunInMainProcess: ${jsManager.isRunInMainProcess(apiName)}")
                when{
                    "setFunctionCallResult" == apiName->{
                        handleFunctionCallResult(data, callback)
                    }
                    jsManager.containsJsApi(apiName) -> {
                        val JsApi = jsManager.getJsApi(apiName)
                        if (JsApi != null) {
                            // A new API object is built for every call through its public
                            // no-argument constructor; an API class without one throws here.
                            val instance = JsApi.getConstructor().newInstance() as BaseJsApi
                            instance.invoke(weAppId,data, object : JSBridgeInvokeCallback {
                                override fun callback(
                                    result: JSBridgeInvokeCallback.JSBridgeResult,
                                    msg: String?,
                                    data: JSONObject?
                                ) {
                                    // OK and CANCEL map one to one; any other result becomes FAIL.
                                    if(result == JSBridgeInvokeCallback.JSBridgeResult.OK){
                                        callback.callback(WeAppExtendApiJSBridge.ErrMsg.OK,msg,data)
                                    }else if(result == JSBridgeInvokeCallback.JSBridgeResult.CANCEL ){
                                        callback.callback(WeAppExtendApiJSBridge.ErrMsg.CANCEL,msg,data)
                                    }else{
                                        callback.callback(WeAppExtendApiJSBridge.ErrMsg.FAIL,msg,data)
                                    }
                                }
                            })
                        } else {
                            Log.e(TAG, "not found api")
                            callback.callback(WeAppExtendApiJSBridge.ErrMsg.FAIL, "not found api", null)
                        }
                    }
                    else ->{
                        Log.e(TAG, "not found api")
                        callback.callback(WeAppExtendApiJSBridge.ErrMsg.FAIL, "not found api", null)
                    }
                }
                return true
            }
        })

    }

    private fun setCloseEventListener() {
        // Closing is immediate by default. Only clients whose "GB_CLOSE_AS_EVENT" behaviour is
        // true can let the game decide first.
        internalApi?.setCloseInterceptor(object : WeAppCloseInterceptor {
            override fun onWeAppWillClose(appId: String, allowBackgroundRunning: Boolean) {
                if (GameClientManager.containsClient(appId)) {
                    val client = GameClientManager.getClient(appId)
                    if (client?.getBehaviour("GB_CLOSE_AS_EVENT") == true) {
                        // The game gets 1000 ms to answer; a timeout closes the app, so a game
                        // that never replies cannot block closing.
                        sendFunctionCall(appId, "onUserClose", null, 1000, object : FunctionCallEvent {
                            override fun onResult(requestId: String, success: Boolean, data: JSONObject?) {
                                Log.i(TAG, "onUserClose onResult，data: $data")
                                if (!success) {
                                    // success为false时，数据被认为是异常的，需要执行退出小游戏流程
                                    internalApi?.realCloseWxaApp(appId, allowBackgroundRunning)
                                    return
                                }
                                // Traced: null data gives null, which is not false, so the app
                                // closes; {"result":true} closes; {"result":false} or a missing
                                // "result" key gives false, so the game stays open.
                                if (data?.optBoolean("result") != false) {
                                    // result为true时，小游戏认为可以执行小游戏退出流程
                                    internalApi?.realCloseWxaApp(appId, allowBackgroundRunning)
                                }
                            }

                            override fun onTimeOut(requestId: String) {
                                Log.w(TAG, "Function call timeout for onUserClose")
                                internalApi?.realCloseWxaApp(appId, allowBackgroundRunning)
                            }
                        })
                        // Skips the immediate close below; the decision now belongs to the
                        // callbacks.
                        return
                    }
                }
                internalApi?.realCloseWxaApp(appId, allowBackgroundRunning)
            }
        }) ?: Log.e(TAG, "setCloseInterceptor failed")
    }

    /**
     * 检查function call超时情况
     * @param requestId
     * @param timeoutMS
     */
    private fun checkTimeout(requestId: String, timeoutMS: Long) {
        MainHandler.isMainThread()
        if (requestId.isEmpty()) {
            Log.e(TAG, "checkTimeout failed! requestId is empty")
            return
        }
        // The timer is never cancelled. If a result already removed the entry, remove returns null
        // and nothing fires.
        MainHandler.postDelayed({
            val function = functionCallMap.remove(requestId)
            function?.eventListener?.onTimeOut(requestId)
        }, timeoutMS)
    }




    /**
     * 处理小程序版本 function call的结果
     */
    private fun handleFunctionCallResult(data: JSONObject?, callback: WeAppExtendApiJSBridge.InvokeCallback) {
        // Missing data or keys fall back to "" and false, so a null payload fails on the empty
        // requestId.
        val requestId = data?.optString("requestId") ?: ""
        val success = data?.optBoolean("success") ?: false
        if (requestId.isEmpty()) {
            Log.e(TAG, "requestId is empty")
            callback.callback(WeAppExtendApiJSBridge.ErrMsg.FAIL, "requestId is empty", null)
            return
        }
        // This check can go stale. The timeout may still take the entry before the posted task
        // runs, and handleFunctionCallResultMainThread then returns quietly.
        if (!functionCallMap.containsKey(requestId)) {
            Log.e(TAG, "requestId not found")
            callback.callback(WeAppExtendApiJSBridge.ErrMsg.FAIL, "requestId not found", null)
            return
        }
        // 切换线程，把JS主动调用native后的让小程序版本处理返回结果的逻辑切换到主线程处理
        MainHandler.post(Runnable {
            handleFunctionCallResultMainThread(requestId, success, data)
        })
        // JS is answered OK as soon as the result is accepted, before its listener has run on the
        // main thread.
        callback.callback(WeAppExtendApiJSBridge.ErrMsg.OK, "", null)
    }

    private fun handleFunctionCallResultMainThread(
        requestId: String,
        success: Boolean,
        data: JSONObject?
    ) {
        // Returns null when the timeout already took the entry, so the listener never sees a late
        // result.
        val function = functionCallMap.remove(requestId) ?: return
        val functionName = function.functionName
        // Example: a call sent at 1000 and answered at 1250 logs responseTime=250ms.
        val responseTime = System.currentTimeMillis() - function.sendTime
        Log.i(
            TAG, "Function call result, functionName:$functionName, responseTime=${responseTime}ms, data: $data"
        )
        function.eventListener.onResult(requestId, success, data)
    }


    /*************去依赖实现*************/

    /**
     * 提供获取MMKV的工厂
     * @return
     */
    override fun getMiniGameMMKVFactoryInternal(): IMiniGameMMKVFactory {
        // One lazily created factory is shared by every caller.
        return mmkv
    }

    /**
     * 获取当前用户ID
     */
    override fun getUserIdInternal(): String {
        return weAppApi.tdiUserId
    }

    /**
     * 上报信息
     */
    override fun reportInternal(logID: Int, reportVal: String?, isImportant: Boolean) {
        // Reports are only logged; nothing is sent anywhere.
        Log.i(TAG, "reportInternal: logID = $logID, reportVal = $reportVal, isImportant = $isImportant")
    }

    /**
     * 请求数据传输
     */
    override fun requestDataTransferInternal(action: String, params: Map<String, Any>, callback: (String, String?) -> Unit) {
        Log.i(TAG, "requestDataTransferInternal: action = $action, params = $params")
        // Always answers with an empty first value and a not-supported message; the action is
        // never performed.
        callback.invoke("", "Not supported by the current API")
    }

    /**
     * 发送JS事件
     */
    override fun sendJSEventInternal(wxaAppID: String, eventName: String, data: JSONObject?) {
        // Goes straight through weAppApi, so it needs init to have run first.
        weAppApi.extendApiJSBridge.sendJSEvent(wxaAppID, eventName, data)
    }

    /**
     * 设置游戏ActionSheet菜单
     */
    override fun setGameActionSheetMenuFromJsInternal(appId: String, menuItems: JSONArray) {
        // cmdIds count up from 1 over valid entries only. Non-object entries are skipped without
        // using an id, so [obj, "x", obj] gives ids 1 and 2.
        val menus = mutableListOf<GameActionSheetDelegate.GameMenuItem>()
        val menuClickEvents = mutableMapOf<Int, String>()
        var cmdId = 1
        for (i in 0 until menuItems.length()) {
            val item = menuItems.optJSONObject(i) ?: continue
            val menu = GameActionSheetDelegate.GameMenuItem().apply {
                title = item.optString("title", "")
                iconUrl = item.optString("iconUrl", "")
                this.cmdId = cmdId++
            }
            val event = item.optString("clickEvent", "")
            // A missing clickEvent is stored as "", and that empty name is what a click later
            // sends.
            menuClickEvents[menu.cmdId] = event
            menus.add(menu)
        }
        // The menu list and event map are captured by the delegate, so later clicks resolve
        // against this call's snapshot.
        internalApi?.addGameActionSheetDelegate(appId, "JS_MENU", object : GameActionSheetDelegate {
            override fun getMenuItems(): List<GameActionSheetDelegate.GameMenuItem> {
                return menus
            }

            override fun onMenuItemClick(cmdId: Int) {
                // A cmdId not assigned above yields null here, and that null is passed on as the
                // event name.
                val event = menuClickEvents[cmdId]
                Log.i(TAG, "onMenuItemClick event = $event")
                WxaExtendBaseContxt.sendJSEvent(appId, event, null)
            }
        })
    }

    /**
     * 打开调试页面
     * 暂不支持打开调试页面
     */
    override fun startWxaDebugActivityInternal(): Boolean {
        // The toast is posted to the main thread, and false is returned right away without waiting
        // for it.
        MainHandler.postInMainThread {
            Toast.makeText(WxaExtendBaseContxt.application, "Not supported by the current API: startWxaDebugActivity", Toast.LENGTH_SHORT).show()
        }
        return false
    }
}
