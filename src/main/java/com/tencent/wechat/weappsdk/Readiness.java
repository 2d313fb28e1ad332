package com.tencent.wechat.weappsdk;

/**
 * Single-method contract for objects that can report
 * whether they are ready to process work.
 */
public interface Readiness {

    /**
     * Returns whether this object is ready to accept
     * or process tasks.
     *
     * @return {@code true} if ready, {@code false} otherwise
     */
    boolean isReady();
}
