/*
 * Base for lifecycle services that remembers each lifecycle name it has received and runs its hook
 * only the first time; of these names, only init has a hook.
 */
package com.bytedance.tiktok.game.api.base

import android.content.Context

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

abstract class AbsLifecycleService : ILifecycleService {

    companion object {
        const val LIFECYCLE_INIT = "init"
    }

    private val mDispatchedLifecycle = mutableListOf<String>()

    override fun onLifecycle(context: Context, lifecycle: String?) {
        lifecycle ?: return
        // A repeated name is ignored, so dispatching init twice calls onInit once.
        if (!mDispatchedLifecycle.contains(lifecycle)) {
            mDispatchedLifecycle.add(lifecycle)
            when (lifecycle) {
                LIFECYCLE_INIT -> onInit(context)
            }
        }
    }

    open fun onInit(context: Context) {

    }
}
