/*
 * Completion callback for an auth request: error code 0 marks the app authorized through
 * ILinkJNIHelper and reports true, while any other code reports false at once.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weapp.core.WeAppEmbedderCaller
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper
import kotlin.jvm.functions.Function2

class AuthRequestCallback(
    private val onComplete: (result: Boolean) -> Unit
) : Function2<Int, String, Unit> {

    override fun invoke(errCode: Int, p1: String) {
        if (errCode == 0) {
            // The success path runs as a CoreTask on WeAppEmbedderCaller, so onComplete fires from
            // that task rather than here.
            WeAppEmbedderCaller.instance.execute(CoreTask { markAuthorized(onComplete) })
        } else {
            onComplete.invoke(false)
        }
    }

    companion object {
        fun markAuthorized(finish: (result: Boolean) -> Unit) {
            ILinkJNIHelper.hasAuth = true
            finish.invoke(true)
        }
    }
}
