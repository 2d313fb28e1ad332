/*
 * Null-to-default extensions giving zero, false or an empty string for Int, Float, Long, Boolean
 * and String.
 */
package com.tencent.tv.core.utils

fun Int?.getSoftValue() = this ?: 0

fun Float?.getSoftValue() = this ?: 0f

fun Long?.getSoftValue() = this ?: 0L

fun Boolean?.getSoftValue() = this ?: false

fun String?.getSoftValue() = this ?: ""
