/*
 * The runtime's internal API (see WeAppInternalApi). It also handles the IPC task for debug
 * messages: the message goes through DebugMsgHelper, and then the caller is sent SUCCESS. Debug
 * messages and kv reports of a sub-process go to the main process as tasks.
 */
package com.tencent.wechat.weappsdk.internal

import com.tencent.wechat.weapp.api.GameActionSheetDelegate
import com.tencent.wechat.weapp.api.WeAppBackInterceptor
import com.tencent.wechat.weapp.api.WeAppCloseInterceptor
import com.tencent.wechat.weapp.api.WeAppRuntimeDestroyListener
import com.tencent.wechat.weappsdk.AuthContext
import com.tencent.wechat.weappsdk.AuthResultCallback
import com.tencent.wechat.weappsdk.BrandSession
import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.DebugMsgAction
import com.tencent.wechat.weappsdk.DebugMsgInputData
import com.tencent.wechat.weappsdk.EmptyParcelable
import com.tencent.wechat.weappsdk.GameMenuItemParser
import com.tencent.wechat.weappsdk.HostAppInfo
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.ProcessRole
import com.tencent.wechat.weappsdk.ReportDataInputData
import com.tencent.wechat.weappsdk.ReportFailureLogger
import com.tencent.wechat.weappsdk.SdkNotReadyLogger
import com.tencent.wechat.weappsdk.TaskHandler
import com.tencent.wechat.weappsdk.TaskSender
import com.tencent.wechat.weappsdk.WAPBCloseScene
import com.tencent.wechat.weappsdk.WeAppRouter
import com.tencent.wechat.weappsdk.api.WeAppInternalApi
import com.tencent.wechat.weappsdk.debug.DebugMsgHelper
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper

object WeAppInternalApiImpl : WeAppInternalApi {
    private const val TAG = "WeAppInternalApiImpl"

    @Volatile
    var closeInterceptor: WeAppCloseInterceptor? = null
        private set

    override fun setBackInterceptor(interceptor: WeAppBackInterceptor?) {
        WeAppRouter.backInterceptor = interceptor
    }

    override fun setCloseInterceptor(interceptor: WeAppCloseInterceptor?) {
        closeInterceptor = interceptor
    }

    override fun setOnRuntimeDestroyListener(listener: WeAppRuntimeDestroyListener?) {
        BrandSession.destroyListener = listener
    }

    override fun addGameActionSheetDelegate(appId: String, key: String, delegate: GameActionSheetDelegate) {
        GameMenuItemParser.add(appId, key, delegate)
    }

    override fun removeGameActionSheetDelegate(appId: String, key: String) {
        GameMenuItemParser.remove(appId, key)
    }

    /** Ends the game: it is killed, or, when it may run in the background, only its screen closes. */
    override fun realCloseWxaApp(appId: String, allowBackgroundRunning: Boolean) {
        val session = BrandSessionRegistry.findByAppId(appId)
        if (session == null) {
            Logger.error(TAG, "realCloseWxaApp: no runtime of $appId", null)
            return
        }
        if (allowBackgroundRunning) session.router.dismiss(0) else session.close(WAPBCloseScene.WAPBCloseScene_Unknown)
    }

    override fun sendDebugMsg(msg: String) {
        if (ProcessRole.isSubProcess()) {
            TaskSender(HostAppInfo.mainProcessName).send(DebugMsgInputData(msg), SendDebugMsgHandlerTask::class.java) {}
            return
        }
        val api = AuthContext.apiInstance as? AuthContext ?: return Logger.error(TAG, "sendDebugMsg failed: SDK not initialized", null)
        api.authStateHolder.runWhenReady(DebugMsgAction(msg), SdkNotReadyLogger)
    }

    override fun reportData(logId: Int, value: String) {
        if (ProcessRole.isSubProcess()) {
            TaskSender(HostAppInfo.mainProcessName).send(ReportDataInputData(logId, value), ReportDataHelper.ReportDataHandlerTask::class.java) {}
            return
        }
        val api = AuthContext.apiInstance as? AuthContext ?: return Logger.error(TAG, "reportData failed: SDK not initialized", null)
        api.authStateHolder.runWhenReady({ ILinkJNIHelper.reportKvData(logId, value) }, ReportFailureLogger.instance)
    }

    internal class SendDebugMsgHandlerTask : TaskHandler<DebugMsgInputData> {
        override fun invoke(input: DebugMsgInputData, callback: AuthResultCallback) {
            DebugMsgHelper.sendDebugMsg(input.msg)
            // Sent only after sendDebugMsg returns without throwing.
            callback.onResult(EmptyParcelable.SUCCESS)
        }
    }
}
