/*
 * Stand-in for the maker's engine-side mini-game wrapper (not served): what the engine (Unity)
 * calls. It loads the host module com.tencent.wagameglobal.MiniGameApi by its class name, runs each
 * call on the main thread and passes it on; each result goes to the engine through
 * UnityPlayer.UnitySendMessage(gameObject, method, json), json holding "event" and the result.
 * When a login needs the host's auth code, the engine is sent {"event":"getAuthCode"} and answers
 * with setAuthCode.
 */
package com.tencent.minigame.wrapper.extendcommon

import android.os.Handler
import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object MiniGameWrapper {
    private const val API_CLASS = "com.tencent.wagameglobal.MiniGameApi"

    private val api: IMiniGameApiInterface by lazy {
        Class.forName(API_CLASS).getField("INSTANCE").get(null) as IMiniGameApiInterface
    }
    private val main = Handler(Looper.getMainLooper())
    private var gameObject = "MiniGame"
    private var method = "OnMiniGameEvent"
    private val authCodeWaiters = ArrayList<(String) -> Unit>()

    private val getAuthCode = GetAuthCodeCallback { callback ->
        synchronized(authCodeWaiters) { authCodeWaiters.add(callback) }
        send("getAuthCode", JSONObject())
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private fun send(event: String, result: JSONObject) {
        UnityPlayer.UnitySendMessage(gameObject, method, result.put("event", event).toString())
    }

    private fun result(success: Boolean, msg: String?) = JSONObject().put("success", success).put("msg", msg ?: "")

    /** configJson: hostAppId, iLinkAppId, iLinkScene, isHostTestEnv, isHostReleasePkg, adAppId, adAppKey, gameObject, method. */
    @JvmStatic
    fun init(configJson: String) = onMain {
        val config = JSONObject(configJson)
        gameObject = config.optString("gameObject", gameObject)
        method = config.optString("method", method)
        val builder = MiniGameBuilder(
            UnityPlayer.currentActivity.application,
            config.getString("hostAppId"),
            config.getString("iLinkAppId"),
            config.optInt("iLinkScene"),
            config.optBoolean("isHostTestEnv"),
            config.optBoolean("isHostReleasePkg", true),
            config.optString("adAppId"),
            config.optString("adAppKey").ifEmpty { null },
        )
        api.init(builder, object : InitResultListener {
            override fun onResult(success: Boolean, errMsg: String?) = send("init", result(success, errMsg))
        })
    }

    @JvmStatic
    fun setAuthCode(code: String) = onMain {
        val waiters = synchronized(authCodeWaiters) { authCodeWaiters.toList().also { authCodeWaiters.clear() } }
        waiters.forEach { it(code) }
    }

    @JvmStatic
    fun checkAndLogin() = onMain {
        api.checkAndLogin(getAuthCode, object : CheckAndLoginListener {
            override fun onResult(success: Boolean, errMsg: String?) = send("checkAndLogin", result(success, errMsg))
        })
    }

    @JvmStatic
    fun clearAuth() = onMain { api.clearAuth { success, errMsg -> send("clearAuth", result(success, errMsg)) } }

    /** ratio: the game's share of the screen, (0, 1]; another value keeps the last one set. */
    @JvmStatic
    fun launchGame(appId: String, extraJson: String, ratio: Float) = onMain {
        val extra = JSONObject(extraJson.ifEmpty { "{}" })
        val extraData = extra.keys().asSequence().associateWith { extra.get(it) }
        api.launchGame(appId, extraData, getAuthCode, object : LaunchGameListener {
            override fun onLaunchResult(result: LaunchGameResult) =
                send("launchGame", JSONObject().put("appId", result.appId).put("code", result.code).put("msg", result.msg ?: ""))
        }, ratio)
    }

    @JvmStatic
    fun closeGame(appId: String, allowBackgroundRunning: Boolean) = onMain { api.closeGame(appId, allowBackgroundRunning) }

    @JvmStatic
    fun reloadGame(appId: String) = onMain { api.reloadGame(appId) }

    @JvmStatic
    fun requestUploadLogFiles(startTime: Int, endTime: Int) = onMain {
        api.requestUploadLogFiles(startTime, endTime) { success -> send("uploadLog", JSONObject().put("success", success)) }
    }

    @JvmStatic
    fun getTdiUserId(): String = api.getTdiUserId()

    @JvmStatic
    fun getSDKVersion(): String = api.getSDKVersion()

    @JvmStatic
    fun getMiniGameCoreVersion(): String = api.getMiniGameCoreVersion()
}
