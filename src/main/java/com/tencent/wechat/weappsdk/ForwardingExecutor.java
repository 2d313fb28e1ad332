/*
 * Executor that hands each runnable to the shared ThreadPools pool.
 */
package com.tencent.wechat.weappsdk;

import java.util.concurrent.Executor;

public final class ForwardingExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        ThreadPools.pool.execute(runnable);
    }
}
