package com.tencent.wxa.extendbase.annotation

/**
 * 标记需要注入 Context 的方法。
 *
 * [contextParamIndex] 为 Context 参数在方法参数中的下标，默认 0。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class SplitCompatInject(val contextParamIndex: Int = 0)
