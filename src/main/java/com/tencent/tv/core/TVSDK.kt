/*
 * Static bridge between a Unity game and native helpers. Commands arrive as JSON strings with
 * module, method and data fields. sendCommand routes them to web, system, calendar, legacy
 * galileo, init or release handlers and returns a numeric status, while sendCommandForResult
 * returns a JSON envelope. initSDK stores the default Unity object and method names that
 * sendToUnity falls back to, and releaseSDK clears them along with web, log and galileo state.
 * Most handlers catch their own exceptions and report them as status 1.
 */
package com.tencent.tv.core

import android.app.Activity
import com.tencent.tv.core.calendar.CalendarHelper
import com.tencent.tv.core.galileo.GaLiLeoUtils
import com.tencent.tv.core.galileo.NewGaLiLeoUtils
import com.tencent.tv.core.log.TLogManager
import com.tencent.tv.core.log.TVLog
import com.tencent.tv.core.system.SystemUtils
import com.tencent.tv.core.utils.ThreadUtils
import com.tencent.tv.core.utils.getSoftValue
import com.tencent.tv.core.web.TVJSUtils
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object TVSDK {

    private const val TAG = "TVSDK"

    const val MODULE_WEB = "tvWebHelper"
    const val MODULE_SYSTEM_SET = "systemSet"
    const val MODULE_GALILEO = "galileo"
    const val MODULE_LOG = "log"
    private const val MODULE_CALENDAR = "calendarEvent"
    private const val MODULE_INIT = "initSDK"
    private const val MODULE_RELEASE = "releaseSDK"
    private const val KEY_IS_DEBUG = "isDebug"
    const val KEY_GAME_CALL_OBJ_NAME = "gameCallObjName"
    const val KEY_GAME_CALL_OBJ_METHOD = "gameCallObjMethod"

    var isDebug = false

    /**
     * Fallback Unity target, used by sendToUnity whenever a caller passes an empty object or
     * method name. It is empty until initSDK runs and is reset by releaseSDK.
     */
    private var gameCallObjName = ""
    private var gameCallObjMethod = ""

    /**
     * Wraps a handler result so the caller can tell which module and method produced it, e.g.
     * {"module":"galileo","method":"m","data":{"statusCode":0,"errorMsg":""}}.
     */
    private fun createReturnInfo(module: String?, method: String?, data: JSONObject?): String {
        return JSONObject().put("module", module).put("method", method).put("data", data).toString()
    }

    /**
     * Data payload for sendCommandForResult: a status code plus an optional message that defaults
     * to empty.
     */
    fun createReturnData(statusCode: Long, errorMsg: String = ""): JSONObject {
        return JSONObject().put("statusCode", statusCode).put("errorMsg", errorMsg)
    }

    @JvmStatic
    fun initSDK(params: String?): Long {
        return try {
            // optString and optInt yield empty or 0 for missing keys, so absent keys leave debug
            // off and the fallback names empty. Only a parse failure reaches the catch and yields
            // 1.
            val json = JSONObject(params.getSoftValue())
            gameCallObjName = json.optString(KEY_GAME_CALL_OBJ_NAME)
            gameCallObjMethod = json.optString(KEY_GAME_CALL_OBJ_METHOD)
            isDebug = json.optInt(KEY_IS_DEBUG) == 1
            // Defaults to 3 when the key is absent; releaseSDK sets it back to 0.
            TVJSUtils.setCacheLimit(json.optInt("webCachePollLimit", 3))
            0
        } catch (e: Throwable) {
            TVLog.d(TAG, "initSDK exception", e)
            1
        }
    }

    @JvmStatic
    fun releaseSDK(): Long {
        return try {
            // The steps run in order inside one try, so an exception in one skips those after it
            // and 1 is returned.
            gameCallObjName = ""
            gameCallObjMethod = ""
            TVJSUtils.releaseAllWeb()
            TVJSUtils.setCacheLimit(0)
            TVLog.release()
            GaLiLeoUtils.clear()
            NewGaLiLeoUtils.clear()
            0
        } catch (throwable: Throwable) {
            TVLog.e(TAG, "releaseSDK exception", throwable)
            1
        }
    }

    /**
     *
     * 指令发送
     * @param params 各种指令参数
     * 同步指令返回 0 为成功，其他为错误码
     */
    @JvmStatic
    fun sendCommand(params: String?): Long {
        // Status codes used by this dispatcher: 2 for null or empty input, 3 for an unknown
        // module. Otherwise the module handler's own code is returned.
        if (params.isNullOrEmpty()) {
            return 2L
        }
        val jsonObject = JSONObject(params)
        val module = jsonObject.optString("module")
        val method = jsonObject.optString("method").getSoftValue()
        val data = jsonObject.optJSONObject("data")?.toString().getSoftValue()
        // MODULE_LOG is not routed here; log() is called directly. Example:
        // {"module":"calendarEvent","method":"m","data":{"k":1}} passes "m" and the string {"k":1}
        // to calendarEvent.
        val result: Long = when (module) {
            MODULE_WEB -> tvWebHelper(method, data)
            MODULE_SYSTEM_SET -> systemSet(method, data)
            MODULE_GALILEO -> oldGaLiLeo(method, data)
            MODULE_CALENDAR -> calendarEvent(method, data)
            MODULE_INIT -> initSDK(data)
            MODULE_RELEASE -> releaseSDK()
            else -> 3
        }
        TVLog.d(TAG, "sendCommand params == \n$params")
        TVLog.d(TAG, "sendCommand result == $result")
        return result
    }

    /**
     * 支持同步获取结果的指令
     * @param params 各种指令参数
     */
    @JvmStatic
    fun sendCommandForResult(params: String?): String {
        // Empty input yields an empty JSON object, not the module/method/data envelope.
        if (params.isNullOrEmpty()) {
            return JSONObject().toString()
        }
        val jsonObject = JSONObject(params)
        val module = jsonObject.optString("module")
        val method = jsonObject.optString("method").getSoftValue()
        val data = jsonObject.optJSONObject("data")?.toString().getSoftValue()
        val result: JSONObject = when (module) {
            // Only the galileo module answers synchronously. Every other module gets status 3
            // wrapped in the envelope, with its module and method echoed.
            MODULE_GALILEO -> gaLiLeo(method, data)
            else -> createReturnData(3, "no Api impl")
        }
        return createReturnInfo(module, method, result)
    }

    /**
     * 将 TVJSUtils.tvWebHelper 投递到 UI 线程执行
     */
    @JvmStatic
    fun tvWebHelper(
        method: String?, params: String?
    ): Long {
        TVLog.d(TAG, "method == $method ,params == $params")
        // 4 and 5 flag a missing method or missing params, the same codes log() uses.
        if (method.isNullOrEmpty()) {
            return 4
        }
        if (params.isNullOrEmpty()) {
            return 5
        }
        // The web call is posted to the UI thread and its result is only logged. This method
        // returns 0 when runOnUiThread yields a non-null value and 6 when it yields null, so 0
        // does not mean the web call itself succeeded.
        return ThreadUtils.runOnUiThread {
            val result = runCatching {
                TVJSUtils.tvWebHelper(method, params)
            }.onFailure { TVLog.d(TAG, "tvWebHelper exception", it) }
                .getOrElse { 1L }
            TVLog.d(TAG, "tvWebHelper result = $result")
        }?.let { return 0 } ?: 6
    }

    /**
     * @param method 日历指令
     * @param params 参数
     */
    @JvmStatic
    fun calendarEvent(method: String?, params: String? = null): Long {
        if (method.isNullOrEmpty()) {
            return 4
        }
        // Calendar helper failures are logged at error level and reported as 1; params may be
        // null.
        return runCatching {
            CalendarHelper.calendarEvent(method, params)
        }.onFailure { TVLog.e(TAG, "calendarEvent exception", it) }.getOrElse { 1L }
    }

    @JvmStatic
    fun log(level: String?, params: String?): Long {
        if (level.isNullOrEmpty()) {
            return 4
        }
        if (params.isNullOrEmpty()) {
            return 5
        }
        return runCatching {
            TLogManager.log(level, params)
        }.onFailure { TVLog.e(TAG, "log exception", it) }.getOrElse { 1L }
    }

    @JvmStatic
    private fun systemSet(
        method: String, params: String?
    ): Long {
        return runCatching {
            SystemUtils.systemSet(method, params)
        }.onFailure { TVLog.e(TAG, "systemSet exception", it) }.getOrElse { 1 }
    }

    /**
     * Legacy galileo path used by sendCommand. A data string that fails to parse as a JSON object
     * becomes status 1.
     */
    private fun oldGaLiLeo(
        method: String, params: String?
    ): Long {
        return runCatching {
            GaLiLeoUtils.gaLiLeoHolder(method, JSONObject(params))
        }.onFailure { TVLog.e(TAG, "gaLiLeo exception", it) }.getOrElse { 1L }
    }

    /**
     * Same parse as oldGaLiLeo, but a failure becomes a data object with status 1 and message
     * "code throw", so the caller still receives a full envelope.
     */
    private fun gaLiLeo(
        method: String, params: String?
    ): JSONObject {
        return runCatching {
            NewGaLiLeoUtils.gaLiLeoHolder(method, JSONObject(params))
        }.onFailure { TVLog.e(TAG, "gaLiLeo exception", it) }.getOrElse {
            createReturnData(1, "code throw")
        }
    }

    /**
     * Read on every access, so it reflects whichever activity Unity currently holds, possibly
     * null.
     */
    val unityActivity: Activity?
        get() = UnityPlayer.currentActivity

    /**
     * json 对象示例
     * {
     * “module”:"",
     * “method”:"",
     * “data”:""
     * }
     * @param obj 对应 gameobj
     * @param method 对应 Setobjmethoer
     * @param module 模块
     * @param data 数据
     */
    fun sendToUnity(obj: String, method: String, module: String, msg: String, data: JSONObject?) {
        // The msg argument becomes the JSON "method" field, while the method argument names the
        // Unity receiver method.
        val tempMsg = JSONObject().put("module", module).put("method", msg).put("data", data).toString()
        TVLog.d(
            TAG, "obj == ${obj.ifEmpty { gameCallObjName }} ," +
                    "method == ${method.ifEmpty { gameCallObjMethod }} ," +
                    "msg == $tempMsg"
        )
        try {
            // An empty obj or method falls back to the names stored by initSDK. When sendDemo
            // handles the message, UnitySendMessage is skipped. Any exception from either path,
            // including reflection failures, is caught and logged.
            if (!sendDemo(tempMsg, obj.ifEmpty { gameCallObjName }, method.ifEmpty { gameCallObjMethod })) {
                UnityPlayer.UnitySendMessage(obj.ifEmpty { gameCallObjName }, method.ifEmpty { gameCallObjMethod }, tempMsg)
            }
        } catch (e: Throwable) {
            TVLog.e(TAG, "sendToUnity error obj == $obj ,method == $method ,msg == $tempMsg", e)
        }
    }

    private fun sendDemo(msg: String, obj: String, method: String): Boolean {
        // Only when the current activity's package name contains "demo" is obj treated as a class
        // name. A new instance is created through its no-argument constructor, and method is
        // invoked on it with msg as the single String argument.
        if (UnityPlayer.currentActivity?.packageName?.contains("demo").getSoftValue()) {
            val clazz = Class.forName(obj)
            clazz.getMethod(method, String::class.java).invoke(clazz.newInstance(), msg)
            return true
        }
        return false
    }
}
