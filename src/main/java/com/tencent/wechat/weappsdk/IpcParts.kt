/*
 * The parts of the runtime's process-to-process calls: the services a process's tasks are sent to,
 * the input of a JS API call forwarded to the main process, the callback that answers a JS API
 * call of the core, what the JS bridge does with a failing handler or an unknown app, and the
 * callback a task's result comes back through from another process.
 */
package com.tencent.wechat.weappsdk

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import org.json.JSONObject

/** The service a process's tasks are sent to; tasks of this app's processes run in place (TaskSender). */
open class IpcServiceBase : Service() {
    override fun onBind(intent: Intent?): IBinder = Binder()
}

class ForwardInvokeInput(val weAppId: String, val apiName: String, val dataJson: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(weAppId)
        dest.writeString(apiName)
        dest.writeString(dataJson)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForwardInvokeInput> {
            override fun createFromParcel(source: Parcel) = ForwardInvokeInput(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<ForwardInvokeInput?> = arrayOfNulls(size)
        }
    }
}

/**
 * Answers the core's JS API call callbackId of a runtime's service: the result goes back as JSON,
 * the handler's data with errMsg "<api>:ok|fail|cancel" (and the description after a space).
 */
class InvokeContext(val runtimeId: Int, val serviceId: Int, val callbackId: Int, val apiName: String) : WeAppExtendApiJSBridge.InvokeCallback {
    override fun callback(errMsg: WeAppExtendApiJSBridge.ErrMsg, errDescription: String?, data: JSONObject?) {
        val ret = JSONObject(data?.toString() ?: "{}")
        val description = if (errDescription.isNullOrEmpty()) "" else " $errDescription"
        ret.put("errMsg", "$apiName:${errMsg.name.lowercase()}$description")
        ExtendApiJSBridgeImpl.invokeOnSDKInvokeThirdCallbackHandler(runtimeId, serviceId, callbackId, ret.toString())
    }
}

/** A host handler's exception, thrown again on the main thread so that the app's crash handling sees it. */
class ExceptionPayload(private val error: Exception) : () -> Unit {
    override fun invoke() {
        throw error
    }
}

/** An event for an app with no runtime: logged, and not sent. */
class UnknownAppError(appId: String) {
    init {
        Logger.error("ExtendApiJSBridgeImpl", "sendJSEvent: no runtime of $appId", null)
    }
}

/** The callback of a task sent to another process, as the binder carries it back. */
interface IpcInvokeCallback : IInterface

/** Hands the result that came back through the binder (IpcInvokeCallbackStub) to the task's callback. */
class IpcInvokeCallbackImpl(private val callback: AuthResultCallback) : IpcInvokeCallbackStub() {
    fun onResult(result: Bundle?) = callback.onResult(result)
}

/** The report input that the report task gets. */
internal typealias ReportDataInput = ReportDataInputData

object UiExecutor {
    val main = android.os.Handler(android.os.Looper.getMainLooper())
}

class MainThreadTask(private val run: () -> Unit) : Runnable {
    override fun run() = run.invoke()
}
