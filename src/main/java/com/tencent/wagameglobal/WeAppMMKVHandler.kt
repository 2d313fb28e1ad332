/*
 * Passes each string, boolean, remove and close call from the engine's storage interface straight
 * to one MMKV instance, with no caching or conversion of its own, so defaults and missing keys
 * behave exactly as in MMKV.
 */
package com.tencent.wagameglobal

import com.luggage.mmkv.MMKV
import com.tencent.wxa.extendbase.storage.IMiniGameMMKVHandler

/**
 * IMiniGameMMKVHandler 的 WeApp MMKV 实现。
 *
 * 将 WeApp MMKV 的读写操作封装为游戏引擎所需的接口。
 */
class WeAppMMKVHandler(private val mmkv: MMKV) : IMiniGameMMKVHandler {

    override fun setString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return mmkv.getString(key, defaultValue)
    }

    override fun setBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defaultValue)
    }

    override fun removeValueForKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    override fun close() {
        mmkv.close()
    }
}
