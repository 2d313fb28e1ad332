/*
 * Function0 that wraps a new FrameLayout on the host app context in a CustomViewContainer; lazy()
 * takes the shared instance to build it on first use.
 */
package com.tencent.wechat.weappsdk

import android.widget.FrameLayout

class FrameLayoutContainerFactory: Function0<CustomViewContainer<FrameLayout>> {
    override fun invoke(): CustomViewContainer<FrameLayout> {
        return CustomViewContainer(FrameLayout(HostAppInfo.context))
    }
    companion object {
        val instance = FrameLayoutContainerFactory()
    }
}
