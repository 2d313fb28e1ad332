/*
 * Hands out the runtime's internal API; the host's extension layer calls getInternalApi by
 * reflection, as a static method.
 */
package com.tencent.wechat.weappsdk.internal

import com.tencent.wechat.weappsdk.api.WeAppInternalApi

object WeAppInternalApiFactory {
    @JvmStatic
    fun getInternalApi(): WeAppInternalApi = WeAppInternalApiImpl
}
