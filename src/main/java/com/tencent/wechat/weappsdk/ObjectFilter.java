package com.tencent.wechat.weappsdk;

/**
 * Generic predicate interface for conditional
 * filtering of {@link Object} instances.
 */
public interface ObjectFilter {

    /**
     * Tests whether the given object meets the
     * filter criteria.
     *
     * @param obj the object to evaluate
     * @return {@code true} if the object passes
     */
    boolean accept(Object obj);
}
