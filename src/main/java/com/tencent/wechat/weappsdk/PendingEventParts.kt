/*
 * The parts of the storage change events that a StoragePendingEventNotifier batches: the event (a
 * BATCH event carries the others by key), its kind, the sink whose observers get them, and the
 * handler callback that merges and flushes them.
 */
package com.tencent.wechat.weappsdk

import android.os.Handler

enum class PendingEventType { NONE, INSERT, UPDATE, DELETE, BATCH }

class PendingEvent(val type: PendingEventType, val key: String, val tag: String) {
    var payload: MutableMap<String, PendingEvent>? = null
}

/** Where the events go: its observers by owner, and the tag its log lines carry. */
interface PendingEventSink {
    val observers: Map<*, *>

    fun logTag(): String
}

/** The callback of the notifier's handler. */
interface PendingMessageCallback : Handler.Callback
