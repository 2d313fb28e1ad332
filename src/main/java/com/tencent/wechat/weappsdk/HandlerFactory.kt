/*
 * Supplies a BiHandlerFactory whose every call returns the same RuntimeContext as the ApiHandler,
 * whatever response handler or JSON it is given.
 */
package com.tencent.wechat.weappsdk

import org.json.JSONObject

internal class HandlerFactory(private val context: RuntimeContext) : () -> BiHandlerFactory {

    override fun invoke(): BiHandlerFactory = BiHandlerFactory { p1, p2 ->
        asHandler(context, p1, p2)
    }

    companion object {
        // 忽略参数, 直接返回运行时上下文本身
        fun asHandler(
                context: RuntimeContext,
                handler: ResponseHandler?,
                json: JSONObject?
        ): ApiHandler {
            return context
        }
    }
}
