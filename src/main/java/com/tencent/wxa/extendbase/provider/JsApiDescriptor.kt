/*
 * Maps a JS name to its BaseJsApi subclass; main-process running defaults off.
 */
package com.tencent.wxa.extendbase.provider

import com.tencent.wxa.extendbase.BaseJsApi

data class JsApiDescriptor(
    val jsName: String,
    val apiClass: Class<out BaseJsApi>,
    val runInMainProcess: Boolean = false,
)
