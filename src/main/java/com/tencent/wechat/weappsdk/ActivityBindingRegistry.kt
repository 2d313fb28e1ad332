/*
 * Which activity class (slot) hosts which runtime. Free slot classes wait in freeSlots (the same
 * deque is called recycled where destroyed activities give theirs back); bindings map runtime ids
 * to their slot, payload, last use and activity. installed says slots were registered.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import com.tencent.wechat.weapp.api.WeAppTaskMode
import java.lang.ref.WeakReference

object ActivityBindingRegistry {
    val instance: ActivityBindingRegistry
        get() = this
    val bindings = HashMap<Int, ActivityBinding>()
    val freeSlots = ArrayDeque<Class<*>>()
    val recycled: ArrayDeque<Class<*>>
        get() = freeSlots
    var installed = false
    var useCounter = 0L
    val taskMode: WeAppTaskMode
        get() = WeAppRouter.taskMode

    /** Makes slots available; each class hosts one runtime at a time. */
    @Synchronized
    fun install(slots: List<Class<*>>) {
        freeSlots.addAll(slots)
        installed = true
    }

    @Synchronized
    fun findActivity(runtimeId: Int): Activity? = bindings[runtimeId]?.activity?.get()

    /**
     * A game screen bound to oldRuntimeId takes newRuntimeId: the old runtime loses its binding, and
     * the new one (given the same slot when it had none) gets the activity. False when the activity
     * is not the one bound to oldRuntimeId.
     */
    @Synchronized
    fun swapActivityBinding(activity: Activity, oldRuntimeId: Int, newRuntimeId: Int): Boolean {
        val old = bindings[oldRuntimeId]
        if (old == null || old.activity?.get() !== activity) return false
        bindings.remove(oldRuntimeId)
        val binding = bindings.getOrPut(newRuntimeId) { ActivityBinding(old.activityClass, old.payload, ++useCounter) }
        binding.activity = WeakReference(activity)
        return true
    }
}

class ActivityBinding(val activityClass: Class<*>, var payload: Any?, var lastUsed: Long) {
    val slot: Class<*>
        get() = activityClass
    var activity: WeakReference<Activity>? = null
}

/** Finishes a game activity the way the task mode wants: MULTI_SLOT also drops its task. */
fun Activity.finishSelf() {
    when (WeAppRouter.taskMode) {
        WeAppTaskMode.HOST_TASK -> finish()
        WeAppTaskMode.MULTI_SLOT -> finishAndRemoveTask()
    }
}
