/*
 * Builds, only when invoked, a log message with the current url, printing null if url is unset.
 */
package com.bytedance.applog.priority

import kotlin.jvm.functions.Function0

class DoHttpPostUrlLog protected constructor() : Function0<Any> {

    var url: String? = null

    override fun invoke(): Any {
        return "[NativePriorityCallbackImpl] native doHttpPost submitted with url: $url!"
    }
}
