/*
 * Cache backend contract: read the entries map, evict by age, remove a given collection.
 */
package com.tencent.wechat.weappsdk;

import java.util.Collection;
import java.util.Map;

public interface CacheStore {
    Map getEntries();

    void evictOlderThan(long j);

    void removeAll(Collection collection);
}
