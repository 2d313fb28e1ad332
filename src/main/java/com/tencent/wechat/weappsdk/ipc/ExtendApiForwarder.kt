/*
 * Sends a JS API call that a sub-process's handler declined to the main process, where the host's
 * handler there (mainHandler) answers it; the answer comes back to the core's call as a
 * ForwardInvokeResult.
 */
package com.tencent.wechat.weappsdk.ipc

import com.tencent.wechat.weappsdk.ForwardInvokeInput
import com.tencent.wechat.weappsdk.ForwardInvokeResult
import com.tencent.wechat.weappsdk.HostAppInfo
import com.tencent.wechat.weappsdk.InvokeContext
import com.tencent.wechat.weappsdk.TaskSender
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import org.json.JSONObject

object ExtendApiForwarder {
    /** The handler the host set in this process, which forwarded calls reach in the main process. */
    val mainHandler: WeAppExtendApiJSBridge.InvokeHandler?
        get() = ExtendApiJSBridgeImpl.invokeHandler

    fun forward(appId: String, runtimeId: Int, serviceId: Int, callbackId: Int, apiName: String, dataJson: String) {
        TaskSender(HostAppInfo.mainProcessName).send(
            ForwardInvokeInput(appId, apiName, dataJson),
            ExtendApiJSBridgeProxyInMain.ForwardInvokeHandlerTask::class.java,
        ) { result ->
            val answer = result as ForwardInvokeResult
            InvokeContext(runtimeId, serviceId, callbackId, apiName).callback(
                WeAppExtendApiJSBridge.ErrMsg.values()[answer.errMsgOrdinal],
                answer.errDescription,
                answer.resultJson?.let { JSONObject(it) },
            )
        }
    }
}
