/*
 * Finishes another game activity (one replaced by a newer screen of its runtime) as the task mode
 * wants.
 */
package com.tencent.wechat.weapp.activity

import android.app.Activity
import com.tencent.wechat.weappsdk.finishSelf as finishInTaskMode

fun Activity.finishSelf() = finishInTaskMode()
