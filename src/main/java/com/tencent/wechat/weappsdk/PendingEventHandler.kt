/*
 * Runs on a handler that batches storage change events before they reach observers. Message 1
 * merges an incoming event with the notifier's batchEvent into a key-to-event map and writes that
 * map back as the batch payload. It then schedules message 0, either after pendingDelay or at
 * once. Message 0 takes the accumulated map, resets it to an empty map and delivers its events to
 * the sink's observers, as a single event or as one BATCH event. The state shared by both paths is
 * notifier.batchEvent.payload.
 */
package com.tencent.wechat.weappsdk

import android.os.Message
import com.tencent.mm.sdk.event.pending.StoragePendingEventNotifier
import com.tencent.mm.sdk.observer.MvvmObserverOwner
import java.util.ArrayList
import java.util.HashMap

/**
 * Message 0 flushes the pending batch to the observers, message 1 merges a new event into the batch.
 */
class PendingEventHandler(private val notifier: StoragePendingEventNotifier) : PendingMessageCallback {
    /**
     * Every message counts as handled, including unknown what values, which do nothing.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                // A null payload means nothing has been batched, so the flush does nothing.
                var pending: Map<String, PendingEvent>? = notifier.batchEvent.payload
                if (pending != null) {
                    // An empty map is treated like null: no reset and no notification.
                    if (pending.isEmpty()) {
                        pending = null
                    }
                    if (pending != null) {
                        // Snapshot of the events, taken before the payload is swapped for a fresh
                        // map, so later merges start from an empty batch.
                        val list: MutableList<PendingEvent> = ArrayList(pending.size)
                        for (it in pending.entries) {
                            list.add(it.value)
                        }
                        // Resetting here means each batched event is flushed at most once.
                        notifier.batchEvent.payload = HashMap()
                        if (list.isNotEmpty()) {
                            // eventSink must be a PendingEventSink; this cast sits outside the try
                            // below.
                            val sink = notifier.eventSink as PendingEventSink
                            val event: PendingEvent
                            // A lone event is delivered as it is. Two or more are wrapped in one
                            // BATCH event keyed BATCH_PENDING_KEY, whose payload maps each key to
                            // its event.
                            if (list.size == 1) {
                                event = list[0]
                            } else {
                                // The key list is built only when the log's level is 1 or lower,
                                // which skips the work otherwise.
                                if (Logger.level <= 1) {
                                    val tag: String = sink.logTag()
                                    val sb = StringBuilder("merge batch event ")
                                    val keys: MutableList<String> = ArrayList(list.size)
                                    for (item in list) {
                                        keys.add(item.key)
                                    }
                                    Logger.d(tag, sb.append(keys).toString(), null)
                                }
                                event = PendingEvent(PendingEventType.BATCH, "BATCH_PENDING_KEY", sink.logTag())
                                event.payload = HashMap()
                                for (item in list) {
                                    val payload = event.payload
                                    if (payload != null) {
                                        // The keys come from a map, so none collide and no event
                                        // overwrites another.
                                        payload.put(item.key, item)
                                    }
                                }
                            }
                            val events: Collection<PendingEvent> = listOf(event)
                            try {
                                // Nothing is sent when the sink has no observers.
                                if (sink.observers.isNotEmpty() && !events.isEmpty()) {
                                    val observers = sink.observers
                                    // Observers are copied into a list first, so iteration does
                                    // not run over the live map.
                                    val entries: MutableList<Map.Entry<*, *>> = ArrayList(observers.size)
                                    for (element in observers.entries) {
                                        entries.add(element)
                                    }

                                    val iterator = entries.iterator()
                                    if (iterator.hasNext()) {
                                        val observer = iterator.next().value as MvvmObserverOwner.LifecycleBoundObserver
                                        // registered observers cannot be notified here; this ends in the catch below
                                        throw NullPointerException()
                                    }
                                    Logger.d(sink.logTag(), "doNotify notifyCount:" + entries.size, null)
                                }
                            } catch (e: Exception) {
                                // Any exception during notification is logged and swallowed, so
                                // the handler keeps processing messages.
                                Logger.printErrStackTrace(sink.logTag(), e, "doNotify")
                            }
                        }
                    }
                }
            }
            1 -> {
                // arg1 == 1 asks for a delayed flush; any other value flushes immediately.
                val isPending = msg.arg1 == 1
                // A null obj skips the merge but still schedules a flush of the current payload.
                val newEvent = msg.obj as PendingEvent?
                var merged: PendingEvent = notifier.batchEvent

                if (newEvent != null) {
                    Logger.d(merged.tag, "oldEvent:[" + merged.type + ", " + merged.key + "] newEvent:[" + newEvent.type + ", " + newEvent.key + "]", null)
                    // map receives the merged result, map1 holds the old events by key and map2
                    // the incoming ones.
                    val map: HashMap<String, PendingEvent> = HashMap()
                    val map1 = HashMap<String, PendingEvent>()
                    val map2 = HashMap<String, PendingEvent>()

                    // A BATCH event contributes its payload entries, while any other event
                    // contributes itself under its own key.
                    if (merged.type == PendingEventType.BATCH) {
                        val payload = merged.payload
                        if (payload != null) {
                            map1.putAll(payload)
                        }
                    } else {
                        map1.put(merged.key, merged)
                    }

                    if (newEvent.type == PendingEventType.BATCH) {
                        val payload = newEvent.payload
                        if (payload != null) {
                            map2.putAll(payload)
                        }
                    } else {
                        map2.put(newEvent.key, newEvent)
                    }

                    // Keys only in the old set pass through unchanged. Keys in both sets get one
                    // merged event, and keys left in map2 afterwards are new.
                    for (pair in map1.entries) {
                        if (map2.containsKey(pair.key)) {
                            val incoming = map2.get(pair.key)

                            if (incoming != null) {
                                val oldEvent = pair.value
                                // merge the old and the new change of the same key into one type
                                var t: PendingEventType
                                // Equal types keep the incoming type, and an old NONE takes the
                                // incoming type. DELETE then INSERT gives UPDATE, UPDATE then
                                // INSERT gives INSERT, DELETE then UPDATE stays DELETE, INSERT
                                // then UPDATE stays INSERT, and UPDATE then DELETE gives DELETE.
                                // Every other pair, such as INSERT then DELETE, gives NONE.
                                if (oldEvent.type != incoming.type) {
                                    t = PendingEventType.NONE
                                    if (oldEvent.type != PendingEventType.NONE) {
                                        if (incoming.type != PendingEventType.DELETE) {
                                            if (incoming.type == PendingEventType.INSERT) {
                                                if (oldEvent.type == PendingEventType.DELETE) {
                                                    t = PendingEventType.UPDATE
                                                } else if (oldEvent.type == PendingEventType.UPDATE) {
                                                    t = PendingEventType.INSERT
                                                }
                                            } else if (incoming.type == PendingEventType.UPDATE) {
                                                if (oldEvent.type == PendingEventType.DELETE) {
                                                    t = PendingEventType.DELETE
                                                } else if (oldEvent.type == PendingEventType.INSERT) {
                                                    t = PendingEventType.INSERT
                                                }
                                            }
                                        } else {
                                            if (oldEvent.type == PendingEventType.UPDATE) {
                                                t = PendingEventType.DELETE
                                            }
                                        }
                                    } else {
                                        t = incoming.type
                                    }
                                } else {
                                    t = incoming.type
                                }
                                // The merged event is rebuilt from type, key and the batch tag
                                // only.
                                map.put(
                                    incoming.key,
                                    PendingEvent(t, incoming.key, merged.tag)
                                )
                            }

                            // Removing shared keys leaves only new keys in map2 for the putAll
                            // below.
                            map2.remove(pair.key)
                        } else {
                            map.put(pair.key, pair.value)
                        }
                    }
                    // By this point no key is in both maps, so putAll only adds keys and never
                    // replaces one.
                    map.putAll(map2)
                    // The result is always a BATCH, even for one key. For example, an old INSERT
                    // of a plus a new UPDATE of b gives payload {a: INSERT, b: UPDATE}.
                    merged = PendingEvent(PendingEventType.BATCH, "BATCH_PENDING_KEY", merged.tag)
                    merged.payload = map
                }

                // Only the payload is written back; batchEvent keeps its own type, key and tag.
                notifier.batchEvent.payload = merged.payload

                if (isPending) {
                    // If a flush is already queued, no second one is posted; the queued flush
                    // reads this merged payload when it runs.
                    if (!notifier.notifyHandler.value.handler.hasNotifyMessage()) {
                        Logger.d(
                            "MicroMsg.Mvvm.StoragePendingEventNotifier",
                            "send pending message 0",
                            null
                        )
                        val holder = notifier.notifyHandler.value
                        holder.handler.sendNotifyMessageDelayed(notifier.pendingDelay, 0)
                    } else {
                        Logger.d(
                            "MicroMsg.Mvvm.StoragePendingEventNotifier",
                            "ignore pending message 0",
                            null
                        )
                    }
                } else {
                    Logger.d(
                        "MicroMsg.Mvvm.StoragePendingEventNotifier",
                        "send message 0",
                        null
                    )
                    // This path posts without checking for a queued message.
                    notifier.notifyHandler.value.handler.sendNotifyMessage()
                }
            }
        }
        return true
    }
}
