/*
 * Builds, only when invoked, a log message holding the current reqId.
 */
package com.bytedance.applog.priority

import kotlin.jvm.functions.Function0

class DoHttpPostReqIdLog protected constructor() : Function0<Any> {

    var reqId: Long = 0

    override fun invoke(): Any {
        return "native doHttpPost[reqId] submitted with req_id: $reqId!"
    }
}
