/*
 * Makes ConcurrentHashMap tolerate nulls instead of throwing: a null key turns get, put and remove
 * into no-ops that return null, and putting a null value deletes the key.
 */
package com.tencent.wechat.weappsdk;

import java.util.concurrent.ConcurrentHashMap;

public final class NullSafeMap extends ConcurrentHashMap {

    public NullSafeMap() {}

    // The capacity hint is ignored.
    public NullSafeMap(int capacity) {
        this();
    }

    @Override
    public final Object get(Object key) {
        if (key == null) {
            return null;
        }
        return super.get(key);
    }

    @Override
    public final Object put(Object key, Object value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            // Returns the removed old value, so the caller sees the same result a replacing put
            // would give.
            return super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public final boolean containsValue(Object value) {
        return value != null && super.containsValue(value);
    }

    @Override
    public final Object remove(Object key) {
        if (key == null) {
            return null;
        }
        return super.remove(key);
    }
}
