/*
 * Prepares text from the core for display: null becomes empty, escaped line breaks become real ones.
 */
package com.tencent.wechat.weappsdk

object TextFormatter {
    fun format(text: String?): CharSequence = (text ?: "").replace("\\n", "\n")
}
