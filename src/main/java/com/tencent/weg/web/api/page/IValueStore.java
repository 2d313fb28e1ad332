/*
 * Declares a string-keyed store of typed values, with lookup, default fallback, presence check,
 * removal and clearing.
 */
package com.tencent.weg.web.api.page;

/**
 * 键值存储，用于共享数据
 */
public interface IValueStore {
	<T> T get(String key, Class<T> type);

	<T> T get(String key, Class<T> type, T defaultValue);

	<T> void put(String key, T value);

	boolean containsKey(String key);

	void remove(String key);

	void clear();
}
