/*
 * Gives each thread its own ThreadState, created lazily on that thread's first get.
 */
package com.tencent.wechat.weappsdk;

public final class ThreadLocalBuffer extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new ThreadState();
    }
}
