/*
 * Function3 that maps each Element input through Mapper.map, passing false and the ioPool executor
 * of the given ThreadPools.
 */
package com.tencent.wechat.weappsdk;

public final class SafeFunction implements Function3 {
    public final ThreadPools source;

    public SafeFunction(ThreadPools source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object input) {
        return Mapper.map((Element) input, false, this.source.ioPool.executor);
    }
}
