/*
 * Reads the "data" entry of a JSON object as text. A missing entry and JSON null both become an
 * empty string.
 */
package com.tencent.wechat.weappsdk

import org.json.JSONObject

object JsonDataUtil {
    fun optData(json: JSONObject): String {
        val data = json.opt("data")
        return if (data == null || JSONObject.NULL == data) {
            ""
        } else {
            data.toString()
        }
    }
}
