/*
 * Lets a plain action be registered where an AuthState listener is expected.
 */
package com.tencent.wechat.weappsdk

/**
 * Adapter: wraps a () -> Unit as (AuthState) -> Unit; the state is ignored.
 */
class ActionAdapter(private val action: () -> Unit) : (AuthState) -> Unit {
    override fun invoke(state: AuthState) {
        action()
    }
}
