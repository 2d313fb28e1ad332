/*
 * Null-tolerant map helpers with local callback interfaces: forEach does nothing when the map or
 * the callback is null, and computeIfAbsent then returns null.
 */
package com.tencent.galileo.exporter.common;

import java.util.Map;

public class MapUtils {

    public static <K, V> void forEach(
            Map<K, V> map, BiConsumer<? super K, ? super V> consumer) {
        if (map == null || consumer == null) {
            return;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }
    }

    public static <K, V> V computeIfAbsent(
            Map<K, V> map, K key, Function<? super K, ? extends V> mapper) {
        if (map == null || mapper == null) {
            return null;
        }
        V v;
        // A key mapped to null counts as absent. The mapper's result is stored only if it is
        // non-null; otherwise the map is left unchanged and null is returned.
        if ((v = map.get(key)) == null) {
            V newValue;
            if ((newValue = mapper.apply(key)) != null) {
                map.put(key, newValue);
                return newValue;
            }
        }
        return v;
    }

    public interface BiConsumer<T, U> {
        void accept(T first, U second);
    }

    public interface Function<T, R> {
        R apply(T input);
    }
}
