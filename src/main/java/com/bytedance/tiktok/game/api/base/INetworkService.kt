/*
 * Contract for creating API clients for a given interface class, managing headers shared across
 * requests, and building a header string from a token.
 */
package com.bytedance.tiktok.game.api.base

import com.bytedance.ttgame.tob.framework.service.annotation.IService

interface INetworkService : IService {

    fun addCommonHeader(key : String, value : String)

    fun addCommonHeaders(header : Map<String, String>)

    fun removeCommonHeader(key : String)

    fun <T> createApi(clazz: Class<T>) : T

    fun<T> createHeaderApi(clazz: Class<T>, withCommonHeader : Boolean = false) : T

    fun createTokenHeader(token : String) : String
}
