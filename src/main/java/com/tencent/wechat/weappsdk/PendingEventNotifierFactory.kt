/*
 * Each call builds a new StoragePendingEventNotifier from source.storage(), with the source itself
 * passed as the second argument.
 */
package com.tencent.wechat.weappsdk

import com.tencent.mm.sdk.event.pending.StoragePendingEventNotifier

internal class PendingEventNotifierFactory(private val source: PendingEventSink) : () -> StoragePendingEventNotifier<*>
{
    override fun invoke(): StoragePendingEventNotifier<*> = StoragePendingEventNotifier(source.storage(), source)
}
