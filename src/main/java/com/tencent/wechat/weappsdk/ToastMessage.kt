/*
 * Value record of a toast's type, its text, and whether to show its icon.
 */
package com.tencent.wechat.weappsdk

internal data class ToastMessage(val toastType: ToastType, val text: CharSequence, val showIcon: Boolean)
