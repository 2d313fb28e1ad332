/*
 * Lets the creator of the ref read the result after the callback has run; a later call overwrites
 * an earlier result.
 */
package com.tencent.wechat.weappsdk

import kotlin.jvm.internal.Ref

// Stores the delivered result into the shared reference.
internal class ResultRefSetter(val resultRef: Ref.ObjectRef<JsApiResult?>) : (JsApiResult) -> Unit {
    override fun invoke(result: JsApiResult) {
        resultRef.element = result
    }
}
