/*
 * Logs each debug message under the DebugMsgHelper tag, then passes the same string on to native
 * code.
 */
package com.tencent.wechat.weappsdk.debug

import com.tencent.wechat.weappsdk.Logger

object DebugMsgHelper {
    private const val TAG = "DebugMsgHelper"

    fun sendDebugMsg(msg: String) {
        Logger.info(TAG, "sendDebugMsg: $msg", null)
        nativeSendDebugMsg(msg)
    }

    private external fun nativeSendDebugMsg(msg: String)
}
