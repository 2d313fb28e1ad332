/*
 * Mutable bag of callback, error, retry, timeout and mode fields. enabled starts true and every
 * other field holds its Java default; the int constructor ignores its argument.
 */
package com.tencent.wechat.weappsdk;

public final class SyncState {

    public CacheStore callback;

    public int errorCode;

    public int maxRetries;

    public long timeoutMillis;

    public boolean enabled = true;

    public int mode;

    public int retryCount;

    public SyncState() {
    }

    public SyncState(int ignored) {
        this();
    }
}
