/*
 * Where the embedder registers how the stub of a new native-to-embedder bridge is made. Setting
 * createCallback registers impl; ZIDL__rcr asks impl for a stub each time the core attaches a
 * bridge.
 */
package com.tencent.wechat.weappsdk

class WeAppCppToEmbedderRegistry private constructor(private val factory: () -> Any) {
    fun createZidlStub(): Any = factory()

    companion object {
        @JvmField
        var impl: WeAppCppToEmbedderRegistry? = null

        var createCallback: (() -> Any)? = null
            set(value) {
                field = value
                impl = value?.let { WeAppCppToEmbedderRegistry(it) }
            }
    }
}
