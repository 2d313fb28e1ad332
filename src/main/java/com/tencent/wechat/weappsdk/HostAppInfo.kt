/*
 * The host app as the runtime sees it: its context (set by the API before init), the application,
 * its resources and process names. The runtime's container process carries ":wxa_container".
 */
package com.tencent.wechat.weappsdk

import android.content.Context
import android.content.res.Resources

object HostAppInfo {
    lateinit var context: Context

    val appContext: Context
        get() = context

    val application: Context
        get() = context.applicationContext

    val resources: Resources
        get() = context.resources

    val mainProcessName: String
        get() = context.packageName

    fun isWxaProcess(): Boolean = ProcessNameResolver.getProcessName(context).contains(":wxa_container")
}

typealias SdkEnvironment = HostAppInfo
typealias AppEnv = HostAppInfo
