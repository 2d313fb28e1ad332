/*
 * Holds a debug message so that DebugMsgHelper.sendDebugMsg runs only when invoked.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.debug.DebugMsgHelper

internal class DebugMsgAction(val message: String) : () -> Unit {
    override fun invoke() {
        DebugMsgHelper.sendDebugMsg(message)
    }
}
