package com.tencent.wechat.weappsdk;

import java.util.concurrent.TimeUnit;

/**
 * Contract a request queue uses to ask for a request's delay and readiness, and to report
 * additions and removals.
 */
public interface RequestScheduler {
    long getDelay(Request request, TimeUnit timeUnit);

    boolean isReady(Request request);

    void onAdded(Request request);

    void onRemoved(Request request);
}
