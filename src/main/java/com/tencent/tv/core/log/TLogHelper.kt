/*
 * Defines fixed strings for the logging code: a tag prefix, a tag, a print event name and four key
 * names.
 */
package com.tencent.tv.core.log

internal object TLogHelper {

    const val SDK_TAG = "AndroidTV_"

    const val TAG = "TLogManager"

    const val EVENT_PRINT = "PrintLog"

    const val KEY_LEVEL = "level"
    const val KEY_TAG = "tag"
    const val KEY_MSG = "msg"
    const val KEY_NEED_PRINT = "needPrint"

}
