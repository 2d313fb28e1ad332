/*
 * Keeps the ILink login state in three fields and shares uin and username across processes. Native
 * code reports auto-login and logout through the JvmStatic entry points. Each one updates the
 * fields and then runs the native task at the pointer it was given. notifyILinkLoginSuccess reads
 * the values back from native code instead. After a login in a sub-process the values are sent to
 * the main process, where NotifyTdiUserInfoTask writes them into the same fields.
 */
package com.tencent.wechat.weappsdk.jni

import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weappsdk.AuthResultCallback
import com.tencent.wechat.weappsdk.EmptyParcelable
import com.tencent.wechat.weappsdk.HostAppInfo
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.ProcessRole
import com.tencent.wechat.weappsdk.TaskHandler
import com.tencent.wechat.weappsdk.TaskSender
import com.tencent.wechat.weappsdk.UserInfoParcelable
import com.tencent.wechat.weappsdk.util.NativeTaskRunner
import kotlin.jvm.JvmStatic

/**
 * Handles ILink-related JNI callbacks from native code and
 * cross-process TDI user info sharing.
 */
@Suppress("unused")
object ILinkJNIHelper {
  private const val TAG = "ILinkJNIHelper"

  // TDI user info — cached after login; a sub-process sends uin/username
  // to the main process via IPC.
  internal var hasAuth: Boolean = false
  /**
   * Stays 0 and the empty string until a login or NotifyTdiUserInfoTask sets them.
   */
  internal var uin: Long = 0L
  internal var username: String = ""

  /**
   * Called from native when ILink auto-login completes.
   */
  @JvmStatic
  fun notifyILinkAutoLogin(ptr: Long, uid: Long, accountId: String) {
    hasAuth = true
    uin = uid
    // The fields are set before notifyTdiUserInfoToMainProcess, which reads uin and username, so
    // it sends this login's values.
    username = accountId
    Logger.info(
      TAG,
      "ilink auto login complete, uin = $uid, username = $accountId",
      null,
    )

    // If in sub-process, send TDI user info to main process via IPC
    notifyTdiUserInfoToMainProcess()

    // Run the kept-alive native task
    NativeTaskRunner.runAndRecycleTask(ptr)
  }

  /**
   * Called from native when ILink is about to log out.
   * `username` and `uin` are kept.
   */
  @JvmStatic
  fun notifyILinkLogout(ptr: Long) {
    Logger.info(TAG, "ilink will logout", null)
    hasAuth = false
    // hasAuth is already false when the native task at ptr runs.
    NativeTaskRunner.runAndRecycleTask(ptr)
  }

  /**
   * If running in a sub-process, send TDI user info to the main process via IPC.
   */
  private fun notifyTdiUserInfoToMainProcess() {
    // The main process sends nothing here; it only receives these values through
    // NotifyTdiUserInfoTask.
    if (!ProcessRole.isSubProcess()) return
    try {
      val mainProcessName = HostAppInfo.mainProcessName
      val taskSender = TaskSender(mainProcessName)
      val userInfo = UserInfoParcelable(uin, username)
      // The reply is dropped by an empty callback. Any exception from building or using the sender
      // is only logged, so a failed send does not stop the caller from running its native task.
      taskSender.send(
        userInfo,
        NotifyTdiUserInfoTask::class.java,
        {},
      )
      Logger.info(TAG, "notified main process with TDI user info: uin=$uin, username=$username", null)
    } catch (e: Exception) {
      Logger.error(TAG, "failed to notify main process: $e", null)
    }
  }

  /**
   * Receives TDI user info from a sub-process in the main process.
   */
  internal class NotifyTdiUserInfoTask : TaskHandler<UserInfoParcelable> {
    override fun invoke(input: UserInfoParcelable, callback: AuthResultCallback) {
      // Set in the main process without touching hasAuth, so there hasAuth changes only through
      // that process's own login calls.
      uin = input.uin
      username = input.username
      Logger.info(TAG, "Received TDI user info from sub-process", null)
      callback.onResult(EmptyParcelable.SUCCESS)
    }
  }

  fun notifyILinkLoginSuccess(onComplete: (() -> Unit)? = null) {
    hasAuth = true
    uin = getILinkUin()
    username = getILinkUsername()
    Logger.info(TAG, "ilink login success, uin = $uin, username = $username", null)
    notifyTdiUserInfoToMainProcess()
    // onComplete runs through WeAppEmbedderCaller.dispatcher after the fields are set and the send
    // has been tried; a null onComplete still dispatches an empty block.
    WeAppEmbedderCaller.dispatcher.dispatch { onComplete?.invoke() }
  }

  fun loginAsyncExt(authBufferB64: String, businessBuffer: String, scene: Int, callback: LoginCallback) {
    Logger.info(TAG, "loginAsyncExt, scene = $scene", null)
    nativeLoginAsyncExt(authBufferB64, businessBuffer, scene, callback)
  }

  private external fun nativeLoginAsyncExt(authBufferB64: String, businessBuffer: String, scene: Int, callback: LoginCallback)

  private external fun nativeReportKvData(logId: Int, value: String)

  fun reportKvData(logId: Int, value: String) {
    nativeReportKvData(logId, value)
  }

  private external fun nativeRequestUploadLog(startTimestamp: Int, endTimestamp: Int, callback: UploadLogCallback)

  fun requestUploadLog(startTimestamp: Int, endTimestamp: Int, callback: UploadLogCallback) {
    Logger.info(TAG, "requestUploadLog, start=$startTimestamp, end=$endTimestamp", null)
    nativeRequestUploadLog(startTimestamp, endTimestamp, callback)
  }

  fun interface LoginCallback {
    fun complete(retCode: Int, retMessage: String)
  }
  fun interface UploadLogCallback {
    fun onUploadComplete(retCode: Int)
  }

  external fun getILinkUin(): Long

  external fun getILinkUsername(): String
}
