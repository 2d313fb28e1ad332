/*
 * Handles the IPC task for debug messages: the message goes through DebugMsgHelper, and then the
 * caller is sent SUCCESS.
 */
package com.tencent.wechat.weappsdk.internal

import com.tencent.wechat.weappsdk.AuthResultCallback
import com.tencent.wechat.weappsdk.DebugMsgInputData
import com.tencent.wechat.weappsdk.EmptyParcelable
import com.tencent.wechat.weappsdk.TaskHandler
import com.tencent.wechat.weappsdk.debug.DebugMsgHelper

object WeAppInternalApiImpl {

    internal class SendDebugMsgHandlerTask : TaskHandler<DebugMsgInputData> {
        override fun invoke(input: DebugMsgInputData, callback: AuthResultCallback) {
            DebugMsgHelper.sendDebugMsg(input.msg)
            // Sent only after sendDebugMsg returns without throwing.
            callback.onResult(EmptyParcelable.SUCCESS)
        }
    }
}
