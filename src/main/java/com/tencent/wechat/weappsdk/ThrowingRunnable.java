/*
 * Runnable that throws its stored exception when run, rethrowing it unchanged as a
 * RuntimeException.
 */
package com.tencent.wechat.weappsdk;

public final class ThrowingRunnable implements Runnable {

    public final Throwable throwable;

    public ThrowingRunnable(UnsupportedOperationException throwable) {
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        Throwable t = this.throwable;
        if (!(t instanceof RuntimeException)) {
            t = null;
        }

        RuntimeException re = (RuntimeException) t;
        if (re != null)
            throw re;
        // Reached only when the stored value is null; throwing null raises NullPointerException.
        throw (UnsupportedOperationException) this.throwable;
    }
}
