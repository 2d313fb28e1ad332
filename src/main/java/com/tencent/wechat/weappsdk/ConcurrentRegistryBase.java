/*
 * Base type that shares one thread-safe map, created with an initial capacity of 1.
 */
package com.tencent.wechat.weappsdk;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentRegistryBase {
    public final ConcurrentHashMap registry = new ConcurrentHashMap(1);
}
