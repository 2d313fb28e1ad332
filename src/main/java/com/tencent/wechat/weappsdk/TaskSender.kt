/*
 * Sends a task to a process of the app: the handler class, made there, gets the input and answers
 * through its callback. The runtime's processes share this one here, so the handler runs in place.
 */
package com.tencent.wechat.weappsdk

import android.os.Parcelable

interface TaskHandler<T : Parcelable> {
    fun invoke(input: T, callback: AuthResultCallback)
}

class TaskSender(val processName: String) {
    fun <T : Parcelable> send(input: T, handler: Class<out TaskHandler<T>>, callback: (Parcelable?) -> Unit) {
        Logger.info("TaskSender", "send ${handler.simpleName} to $processName", null)
        val constructor = handler.getDeclaredConstructor()
        constructor.isAccessible = true
        constructor.newInstance().invoke(input, object : AuthResultCallback {
            override fun onResult(result: Parcelable?) = callback(result)
        })
    }
}

/** A task's answer with no content. */
class EmptyParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {}

    companion object {
        @JvmField
        val SUCCESS = EmptyParcelable()

        @JvmField
        val CREATOR = EmptyParcelCreator()
    }
}

/**
 * Whether this is the host's main process (named as its package) or one of its sub-processes
 * ("<package>:<name>"). The API asks before it has the host's context, so the name alone decides.
 */
object ProcessRole {
    fun isMainProcess(): Boolean = !ProcessNameResolver.getProcessName(null).contains(':')

    fun isSubProcess(): Boolean = !isMainProcess()
}
