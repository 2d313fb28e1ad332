/*
 * Hands the network stack the host's application context.
 */
package com.tencent.wechat.weappsdk

import android.content.Context

class ContextAwareNetworkFactory(context: Context) {
    val context: Context = context.applicationContext
}
