/*
 * The language the runtime shows, from the default locale: "en", or "zh_CN" with a country.
 */
package com.tencent.wechat.weappsdk

import java.util.Locale

object LanguageHelper {
    fun currentLanguage(): String {
        val locale = Locale.getDefault()
        return if (locale.country.isEmpty()) locale.language else locale.language + "_" + locale.country
    }
}
