/*
 * Builds a new Handler bound to the main looper on every call.
 */
package com.tencent.wechat.weappsdk

import android.os.Handler
import android.os.Looper

object MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
