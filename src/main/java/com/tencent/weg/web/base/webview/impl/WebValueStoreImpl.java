/*
 * Keeps per-page values in a ConcurrentHashMap under string keys and returns them only when they
 * match the caller's requested type, with an optional default for missing or mismatched values.
 */
package com.tencent.weg.web.base.webview.impl;

import com.tencent.weg.web.api.page.IValueStore;

import java.util.concurrent.ConcurrentHashMap;

public class WebValueStoreImpl implements IValueStore {
    private final ConcurrentHashMap<String, Object> valueStoreMap = new ConcurrentHashMap<>();

    @Override
    public boolean containsKey(String key) {
        return valueStoreMap.containsKey(key);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        Object result = valueStoreMap.get(key);
        // A missing key, a null clazz or a value of another type all give null. For example, a
        // stored Integer read with Boolean.class returns null.
        if (clazz == null) {
            return null;
        }
        if (!clazz.isInstance(result)) {
            return null;
        }
        return (T) result;
    }

    @Override
    public <T> T get(String key, Class<T> clazz, T def) {
        T result = get(key, clazz);
        if (result == null) {
            return def;
        }
        return result;
    }

    @Override
    public <T> void put(String key, T value) {
        // ConcurrentHashMap rejects null keys and values, so putting null throws
        // NullPointerException instead of clearing the entry.
        valueStoreMap.put(key, value);
    }

    @Override
    public void remove(String key) {
        valueStoreMap.remove(key);
    }

    @Override
    public void clear() {
        valueStoreMap.clear();
    }
}
