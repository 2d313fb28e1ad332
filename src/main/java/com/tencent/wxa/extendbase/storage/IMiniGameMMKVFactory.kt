/*
 * Opens a game storage by id; null while no storage can be opened.
 */
package com.tencent.wxa.extendbase.storage

interface IMiniGameMMKVFactory {
    fun getMMKV(mmkvID: String): IMiniGameMMKVHandler?
}
