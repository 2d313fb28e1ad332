/*
 * Function0 returning a new DefaultHandler per call; instance is the shared factory.
 */
package com.tencent.wechat.weappsdk

import kotlin.jvm.functions.Function0

class DefaultHandlerFactory: Function0<DefaultHandler> {
    override fun invoke(): DefaultHandler {
        return DefaultHandler()
    }
    companion object {
        val instance = DefaultHandlerFactory()
    }
}
