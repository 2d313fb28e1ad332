/*
 * Base queue type with a factory for named internal worker threads.
 */
package com.tencent.wechat.weappsdk;

public abstract class InternalThreads extends PendingQueue {

    public static final int paramZero;

    static {
        paramZero = 0;
    }

    public static NamedThread createInternalThread() {
        NamedThread thread = new NamedThread("[GT]TP#Internal");
        // Priority 5 is Thread.NORM_PRIORITY; the thread is returned without being started.
        thread.setPriority(5);
        return thread;
    }
}
