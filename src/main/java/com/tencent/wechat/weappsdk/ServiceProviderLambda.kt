package com.tencent.wechat.weappsdk

/**
 * Returns the registered service, or the default implementation if none is registered
 */
internal val ServiceProviderLambda: () -> WeAppService = {
    ServiceLocator.get(WeAppService::class.java)
        ?: DefaultWeAppService()
}
