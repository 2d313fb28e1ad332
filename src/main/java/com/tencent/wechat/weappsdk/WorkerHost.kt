/*
 * A worker driven through its handler: the receivers it registers send it their messages.
 */
package com.tencent.wechat.weappsdk

import android.os.Handler

class WorkerHost(@JvmField val handler: Handler)
