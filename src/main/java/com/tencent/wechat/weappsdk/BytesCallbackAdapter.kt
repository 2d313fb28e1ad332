/*
 * Forwards each (Int, ByteArray) call unchanged to the wrapped lambda, exposing it as a function
 * type.
 */
package com.tencent.wechat.weappsdk

/**
 * 将 (Int, ByteArray) 回调包装为函数对象
 */
class BytesCallbackAdapter(
    private val callback: (Int, ByteArray) -> Unit
) : (Int, ByteArray) -> Unit {
    override fun invoke(arg1: Int, arg2: ByteArray) {
        callback(arg1, arg2)
    }
}
