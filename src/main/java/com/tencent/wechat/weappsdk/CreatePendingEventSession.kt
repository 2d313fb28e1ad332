/*
 * Builds a pending-event delivery for one notifier. It reuses the cache bucket stored under the
 * notifier's key, or creates one, and pairs it with a fresh handler. If the target is a TaskQueue,
 * its auto start is switched off, so processing waits until it is started elsewhere.
 */
package com.tencent.wechat.weappsdk

import com.tencent.mm.sdk.event.pending.StoragePendingEventNotifier

private class CreatePendingEventSession(
    private val notifier: StoragePendingEventNotifier
) : () -> PendingDelivery<TaskQueue<*>, PendingEventHandler> {
    override fun invoke(): PendingDelivery<TaskQueue<*>, PendingEventHandler> {
        val handler = PendingEventHandler(notifier)
        val bucket = PendingEventCache.instances[notifier.key] as PendingEventCache?
            ?: PendingEventCache.create(notifier.key)
        val pd = PendingDelivery(bucket, handler)
        // 暂停（stop）PendingDelivery 的自动启动
        if (pd.target is TaskQueue<*>) {
            (pd.target as TaskQueue<*>).autoStart = false
        }
        return pd
    }
}
