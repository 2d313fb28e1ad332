/*
 * Stand-in for the maker's storage event notifier (com.tencent.mm.sdk, not in this program): it
 * keeps a storage's change events in one BATCH event and hands them to its sink's observers through
 * a handler on the main looper, whose callback is the runtime's PendingEventHandler (message 1
 * merges an event into the batch, message 0 flushes it, at once or after pendingDelay ms).
 */
package com.tencent.mm.sdk.event.pending;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wechat.weappsdk.PendingEvent;
import com.tencent.wechat.weappsdk.PendingEventHandler;
import com.tencent.wechat.weappsdk.PendingEventSink;
import com.tencent.wechat.weappsdk.PendingEventType;

import kotlin.Lazy;
import kotlin.LazyKt;

public class StoragePendingEventNotifier {
    public final PendingEvent batchEvent;
    public final Object eventSink;
    public final long pendingDelay;
    public final Lazy<Delivery> notifyHandler = LazyKt.lazy(() -> new Delivery(new NotifyHandler(new PendingEventHandler(this))));

    public StoragePendingEventNotifier(PendingEventSink sink, long pendingDelay) {
        this.eventSink = sink;
        this.pendingDelay = pendingDelay;
        this.batchEvent = new PendingEvent(PendingEventType.BATCH, "BATCH_PENDING_KEY", sink.logTag());
    }

    public static final class Delivery {
        public final NotifyHandler handler;

        Delivery(NotifyHandler handler) {
            this.handler = handler;
        }
    }

    /** Message 0 is the flush. */
    public static final class NotifyHandler extends Handler {
        NotifyHandler(Handler.Callback callback) {
            super(Looper.getMainLooper(), callback);
        }

        public boolean hasNotifyMessage() {
            return hasMessages(0);
        }

        public void sendNotifyMessage() {
            sendEmptyMessage(0);
        }

        public void sendNotifyMessageDelayed(long delayMillis, int what) {
            sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
