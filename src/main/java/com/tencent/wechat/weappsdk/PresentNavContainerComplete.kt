/*
 * Callback object that, when invoked, tells the host's callback that the stored nav container was
 * presented.
 */
package com.tencent.wechat.weappsdk

class PresentNavContainerComplete(
    private val host: SystemUiDispatcher,
    private val navContainerId: Long
) : Function0<Unit> {
    override fun invoke() {
        host.callback.onPresentNavContainerComplete(navContainerId = navContainerId)
    }
}
