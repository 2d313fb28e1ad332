/*
 * Creates a new FrameLayout on the host app's context for each call.
 */
package com.tencent.wechat.weappsdk

import android.widget.FrameLayout

object FrameLayoutFactory : () -> FrameLayout {

    override operator fun invoke(): FrameLayout =
            FrameLayout(HostAppInfo.context)
}
