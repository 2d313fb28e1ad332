/*
 * Connects native JSBridge calls to the host's InvokeHandler, and host events back to native code.
 * For an incoming call, onSDKInvokeThirdHandler finds the app id for the runtime id in
 * BrandSessionRegistry and passes the call to the handler. In a sub-process, a call the handler
 * declines goes on to the main process. sendJSEvent works the other way: it looks up a session by
 * app id and pushes the event to native code.
 */
package com.tencent.wechat.weappsdk.jni

import com.tencent.wechat.weappsdk.BrandSessionRegistry
import com.tencent.wechat.weappsdk.ExceptionPayload
import com.tencent.wechat.weappsdk.InvokeContext
import com.tencent.wechat.weappsdk.Logger
import com.tencent.wechat.weappsdk.MainThreadRunner
import com.tencent.wechat.weappsdk.ProcessRole
import com.tencent.wechat.weappsdk.UnknownAppError
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge
import com.tencent.wechat.weappsdk.api.WeAppExtendApiJSBridge.InvokeHandler
import com.tencent.wechat.weappsdk.ipc.ExtendApiForwarder
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Bridge between the native JSBridge layer and a host-registered [InvokeHandler].
 *
 * In a sub-process, invocations the local handler does not handle are
 * forwarded to the main process.
 */
object ExtendApiJSBridgeImpl : WeAppExtendApiJSBridge {

    /**
     * Null until setInvokeHandler is called, and setting it to null stops dispatch;
     * onSDKInvokeThirdHandler reads it once per call.
     */
    internal var invokeHandler: InvokeHandler? = null

    override fun setInvokeHandler(invokeHandler: InvokeHandler?) {
        this.invokeHandler = invokeHandler
    }

    // MARK: - Internal handlers, called from native via JNI

    /**
     * `INVOKE_THIRD` path.
     *
     * Dispatches to the registered [invokeHandler]. If it does not handle the
     * call and this is a sub-process, forwards the invocation to the main
     * process via [ExtendApiForwarder].
     */
    @JvmStatic
    fun onSDKInvokeThirdHandler(
        runtimeId: Int,
        serviceId: Int,
        innerApiName: String,
        innerDataJSON: String,
        callbackId: Int,
    ) {
        // Looks up the session by runtimeId. If there is no session or no handler, the call ends
        // with only a log line, and this method makes no callback to native code.
        val session = synchronized(BrandSessionRegistry.registry) { BrandSessionRegistry.sessions.get(runtimeId) }
        val handler = invokeHandler
        if (session == null || handler == null) {
            Logger.error(
                "ExtendApiJSBridgeImpl",
                "invoke third app handler failed for $runtimeId, api = $innerApiName",
                null,
            )
            return
        }
        try {
            // An empty innerDataJSON becomes null data; malformed JSON throws inside the try and
            // is handled like a handler exception.
            val data = if (innerDataJSON.isEmpty()) null else JSONObject(innerDataJSON)
            val handled = handler.invoke(
                session.appId,
                innerApiName,
                data,
                InvokeContext(runtimeId, serviceId, callbackId, innerApiName),
            )
            // The handler's return value decides forwarding. When it returns false in a
            // sub-process, the raw innerDataJSON string, not the parsed object, goes to the main
            // process. In the main process an unhandled call simply ends.
            if (!handled && ProcessRole.isSubProcess()) {
                // Not handled locally — forward to main process
                Logger.info("ExtendApiJSBridgeImpl", "forwarding $innerApiName to main process for $runtimeId", null)
                ExtendApiForwarder.forward(
                    session.appId, runtimeId, serviceId, callbackId,
                    innerApiName, innerDataJSON,
                )
            }
        } catch (e: Exception) {
            Logger.error(
                "ExtendApiJSBridgeImpl",
                "invoke third app handler exception: $e",
                null,
            )
            // After logging, the exception is wrapped in an ExceptionPayload and posted through
            // MainThreadRunner instead of going back to the native caller.
            MainThreadRunner.runOnMainThread(
                ExceptionPayload(e)
            )
        }
    }

    external fun invokeOnSDKInvokeThirdCallbackHandler(
        runtimeId: Int,
        serviceId: Int,
        callbackId: Int,
        ret: String,
    )

    external fun invokeOnSDKSubscribeThirdHandler(
        runtimeId: Int,
        serviceId: Int,
        eventName: String,
        dataJson: String,
    )

    /**
     * Handler for `BYPASS_OPEN_URL`, triggered when the SDK asks the host
     * to open an external URL. Does nothing.
     */
    @JvmStatic
    fun onOpenUrlBySDKEmbedderHandler(url: String) {
    }

    // MARK: - Public API

    override fun sendJSEvent(weAppId: String, eventName: String, data: JSONObject?) {
        val session = BrandSessionRegistry.registry.findByAppId(weAppId)
        if (session == null) {
            UnknownAppError(weAppId)
            return
        }
        // Null data is sent to native code as the string "{}", never as null.
        val dataJson = data?.toString() ?: "{}"
        invokeOnSDKSubscribeThirdHandler(session.runtimeId, session.serviceId, eventName, dataJson)
    }
}
