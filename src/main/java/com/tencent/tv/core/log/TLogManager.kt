/*
 * Bridges a string-named log call into TVLog. "PrintLog" parses its content as JSON with level,
 * tag, msg and needPrint (1 means true) and returns 0; any other method returns 4.
 */
package com.tencent.tv.core.log

import com.tencent.tv.core.utils.getSoftValue

import org.json.JSONObject

internal object TLogManager {

    private const val TAG = "TLogManager"
    var isInit = false

    fun log(method: String, content: String): Long {
        return when (method) {
            "PrintLog" -> print(content)
            else -> 4
        }
    }

    private fun print(content: String) : Long {
        val contentObj = JSONObject(content.getSoftValue())
        TVLog.log(contentObj.optInt("level"), contentObj.optString("tag"),
            contentObj.optString("msg"), contentObj.optInt("needPrint") == 1)
        return 0
    }
}
