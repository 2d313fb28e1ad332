/*
 * Wraps the runtime context's channel in a new ApiInvoker on each call.
 */
package com.tencent.wechat.weappsdk

class ChannelFactory(private val context: RuntimeContext) : () -> ApiInvoker {

    override fun invoke(): ApiInvoker = ApiInvoker(context.channel)
}
