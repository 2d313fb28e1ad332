/*
 * Scheduler condition that never asks for a delay; a request is ready while its group counter is
 * at or below threshold.
 */
package com.tencent.wechat.weappsdk;

import java.util.concurrent.TimeUnit;

public final class ThresholdCondition extends ConditionBase {
    public volatile int threshold;

    @Override
    public final long getDelay(Request request, TimeUnit unit) {
        return -1L;
    }

    @Override
    public final boolean isReady(Request item) {
        // Example: with threshold 3 a request is ready at counter 3 but not at 4.
        return this.threshold >= item.group.counter.get();
    }

    public ThresholdCondition(int threshold) {
        this.threshold = threshold;
    }
}
