/*
 * Stand-in for the maker's engine-side mini-game wrapper (com.tencent.minigame.wrapper.extendcommon,
 * not served): the interface its host module (com.tencent.wagameglobal.MiniGameApi) implements, and
 * the types that cross it. MiniGameWrapper loads that module by class name and passes the engine's
 * calls on.
 */
package com.tencent.minigame.wrapper.extendcommon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import com.tencent.minigame.wrapper.extendcommon.switcher.MiniGameSwitchResult

interface IMiniGameApiInterface {
    fun init(builder: MiniGameBuilder, listener: InitResultListener?)
    fun checkAndLogin(getAuthCode: GetAuthCodeCallback, listener: CheckAndLoginListener?)
    fun checkMiniGameSwitch(callback: (MiniGameSwitchResult) -> Unit)
    fun clearAuth(listener: ((Boolean, String?) -> Unit)?)
    fun launchGame(
        gameAppId: String,
        hostExtraData: Map<String, Any>?,
        getAuthCode: GetAuthCodeCallback,
        listener: LaunchGameListener,
        containerDisplayRatio: Float?
    )
    fun closeGame(gameAppId: String, allowBackgroundRunning: Boolean)
    fun reloadGame(gameAppId: String)
    fun requestUploadLogFiles(startTime: Int, endTime: Int, listener: ((Boolean) -> Unit)?)
    fun setMiniGameContainerDisplayArea(ratio: Float)
    fun getDebugApi(): IMiniGameDebugApi
    fun getMiniGameCoreVersion(): String
    fun getSDKVersion(): String
    fun getTdiUserId(): String
}

interface IMiniGameDebugApi {
    fun startWxaDebugActivity(activity: Activity)
    fun switchMiniGameEnv(isTestEnv: Boolean)
    fun switchMiniGameVersionType(versionType: MiniGameVersionType)
    fun downloadWxaCommLib(url: String, md5: String)
}

interface InitResultListener {
    fun onResult(success: Boolean, errMsg: String?)
}

interface CheckAndLoginListener {
    fun onResult(success: Boolean, errMsg: String?)
}

/** Asks the host for a one-time auth code of its account, handed to the callback. */
fun interface GetAuthCodeCallback {
    fun execute(callback: (String) -> Unit)
}

interface LaunchGameListener {
    fun onLaunchResult(result: LaunchGameResult)
}

data class LaunchGameResult(val appId: String, val code: Int, val msg: String?)

enum class MiniGameVersionType { RELEASE, DEV, TEST }

enum class AdChannelType { AUTO }

/** The host's back handling, menu items and capsule view for the game screens (each optional). */
interface MiniGameBackInterceptor {
    fun onBackPressed(appId: String)
}

interface MiniGameActionSheetDelegate {
    val gameMenuItems: List<MenuItem>?

    fun onGameMenuItemClick(cmdId: Int)

    data class MenuItem(val cmdId: Int, val title: String, val iconUrl: String)
}

interface MiniGameViewProvider {
    fun getView(context: Context, extra: HashMap<String, Any>): View?
}

class MiniGameBuilder(
    val application: Application,
    val hostAppId: String,
    val iLinkAppId: String,
    val iLinkScene: Int = 0,
    val isHostTestEnv: Boolean = false,
    val isHostReleasePkg: Boolean = true,
    val adAppId: String = "",
    val adAppKey: String? = null,
    val adChannel: AdChannelType = AdChannelType.AUTO,
    val miniGameBackInterceptor: MiniGameBackInterceptor? = null,
    val gameActionSheetDelegate: MiniGameActionSheetDelegate? = null,
    val viewProvider: MiniGameViewProvider? = null,
)
