/*
 * A key-value storage of a game.
 */
package com.tencent.wxa.extendbase.storage

interface IMiniGameMMKVHandler {
    fun setString(key: String, value: String?)
    fun getString(key: String, defaultValue: String?): String?
    fun setBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun removeValueForKey(key: String)
    fun close()
}
