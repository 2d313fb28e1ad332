/*
 * Function0 returning a new Manager per call through a shared instance.
 */
package com.tencent.wechat.weappsdk

import kotlin.jvm.functions.Function0

class ManagerFactory: Function0<Manager> {
    override fun invoke(): Manager {
        return Manager()
    }
    companion object {
        val instance = ManagerFactory()
    }
}
