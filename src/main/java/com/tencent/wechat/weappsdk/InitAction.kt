/*
 * Registers the given action, wrapped in TaskRunnable, as a login state listener when invoked.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.WeAppManager

internal class InitAction(val action: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        WeAppManager.addLoginStateListener(TaskRunnable(action))
    }
}
