/*
 * How launchWeAppCoroutine reads a launch code: its index among LaunchWeAppResult's codes (codes
 * no result carries share the index after them), and the result branch of each index.
 */
package com.tencent.wechat.weappsdk

import com.tencent.wechat.weappsdk.api.LaunchWeAppResult

object PerfFormatter {
    fun format(code: Int): String = "code=$code"
}

object ResultCodeIndex {
    fun of(code: Int): Int {
        val results = LaunchWeAppResult.values()
        val index = results.indexOfFirst { it.code == code }
        return if (index < 0) results.size else index
    }
}

/** Branches: 1 OK, 2 Fail, 3 Cancel, 4 an unknown code. */
object LaunchStatusTable {
    val codes = intArrayOf(1, 2, 3, 4)
}
