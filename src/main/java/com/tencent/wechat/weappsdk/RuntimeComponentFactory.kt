/*
 * Function0 that returns a new RuntimeComponent on each call, shared through instance.
 */
package com.tencent.wechat.weappsdk

import kotlin.jvm.functions.Function0

class RuntimeComponentFactory: Function0<RuntimeComponent> {
    override fun invoke(): RuntimeComponent {
        return RuntimeComponent()
    }
    companion object {
        val instance = RuntimeComponentFactory()
    }
}
