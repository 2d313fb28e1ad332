/*
 * Answers two kinds of IPC tasks in the main process. A forwarded invocation has its JSON parsed
 * and is passed to ExtendApiForwarder.mainHandler, with the caller's callback wrapped in an
 * InvokeCallbackAdapter. A missing handler or a thrown exception comes back as a
 * ForwardInvokeResult with the FAIL ordinal. A JS event is parsed and re-sent through
 * ExtendApiJSBridgeImpl.sendJSEvent in this process, after which the caller gets SUCCESS.
 */
package com.tencent.wechat.weappsdk.ipc

import com.tencent.wechat.weappsdk.AuthResultCallback
import com.tencent.wechat.weappsdk.EmptyParcelable
import com.tencent.wechat.weappsdk.ForwardInvokeInput
import com.tencent.wechat.weappsdk.ForwardInvokeResult
import com.tencent.wechat.weappsdk.InvokeCallbackAdapter
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.SendJSEventData
import com.tencent.wechat.weappsdk.TaskHandler
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl
import org.json.JSONObject

/**
 * Runs inside the **main process**. Accepts invocations forwarded by
 * [com.tencent.wechat.weappsdk.jni.ExtendApiJSBridgeImpl.onSDKInvokeThirdHandler]
 * and dispatches them to the main-process handler.
 */
class ExtendApiJSBridgeProxyInMain {

    /**
     * Dispatches a forwarded invocation to the main-process handler, or
     * fails if none is registered.
     */
    class ForwardInvokeHandlerTask : TaskHandler<ForwardInvokeInput> {
        override fun invoke(input: ForwardInvokeInput, callback: AuthResultCallback) {
            // mainHandler is read once into a local, so the null check and the later call use the
            // same handler even if the field changes in between.
            val handler = ExtendApiForwarder.mainHandler
            if (handler == null) {
                Logger.error(
                    "ExtendApiJSBridgeProxyInMain",
                    "no main process handler for ${input.apiName}",
                    null,
                )
                callback.onResult(
                    ForwardInvokeResult(
                        errMsgOrdinal = WeAppExtendApiJSBridge.ErrMsg.FAIL.ordinal,
                        errDescription = "no main process handler",
                        resultJson = null,
                    )
                )
                return
            }
            // An empty dataJson string means no data, and the handler gets null rather than an
            // empty object; malformed JSON throws here, outside the try below.
            val data = if (input.dataJson.isEmpty()) null else JSONObject(input.dataJson)
            val mainCallback = InvokeCallbackAdapter(callback)
            // Only exceptions thrown synchronously by handler.invoke are caught; the FAIL result
            // then carries the exception's message, which may be null.
            try {
                handler.invoke(input.weAppId, input.apiName, data, mainCallback)
            } catch (e: Exception) {
                Logger.error(
                    "ExtendApiJSBridgeProxyInMain",
                    "main process handler exception: $e",
                    null,
                )
                callback.onResult(
                    ForwardInvokeResult(
                        errMsgOrdinal = WeAppExtendApiJSBridge.ErrMsg.FAIL.ordinal,
                        errDescription = e.message,
                        resultJson = null,
                    )
                )
            }
        }
    }

    /**
     * Main-process responder for the cross-process SendJSEvent IPC.
     * Re-dispatches into the in-process ExtendApiJSBridgeImpl.sendJSEvent.
     */
    internal class SendJSEventTask : TaskHandler<SendJSEventData> {
        override fun invoke(input: SendJSEventData, callback: AuthResultCallback) {
            val dataJson = input.dataJson
            // Here a null dataJson, not an empty string, means no data; an empty string would
            // reach JSONObject and throw.
            val data = if (dataJson != null) JSONObject(dataJson) else null
            ExtendApiJSBridgeImpl.sendJSEvent(
                input.weAppId,
                input.eventName,
                data,
            )
            // SUCCESS is sent whenever sendJSEvent returns, including when it finds no session for
            // weAppId.
            callback.onResult(EmptyParcelable.SUCCESS)
        }
    }
}
