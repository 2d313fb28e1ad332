/*
 * Function0 returning a new DefaultState per call; instance is the shared factory.
 */
package com.tencent.wechat.weappsdk

import kotlin.jvm.functions.Function0

class DefaultStateFactory: Function0<DefaultState> {
    override fun invoke(): DefaultState {
        return DefaultState()
    }
    companion object {
        val instance = DefaultStateFactory()
    }
}
