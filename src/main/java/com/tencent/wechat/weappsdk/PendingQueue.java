/*
 * A single, process-wide, thread-safe and unbounded queue, shared through a static field.
 */
package com.tencent.wechat.weappsdk;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PendingQueue {

    public static final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
}
