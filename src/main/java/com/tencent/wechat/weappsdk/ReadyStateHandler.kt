/*
 * Routes a READY auth state to onReady, and every other state to onNotReady along with that state.
 */
package com.tencent.wechat.weappsdk

private class ReadyStateHandler(
    private val onReady: () -> Unit,
    private val onNotReady: (AuthState) -> Unit
) : (AuthState) -> Unit {
    override fun invoke(p1: AuthState) {
        if (p1 == AuthState.READY) {
            onReady()
        } else {
            onNotReady(p1)
        }
    }
}
