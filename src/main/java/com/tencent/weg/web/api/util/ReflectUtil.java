package com.tencent.weg.web.api.util;

/**
 * Reflection helpers of the component proxies.
 */
public class ReflectUtil {
    /**
     * The value a proxy returns when nothing answers: zero or false for primitives, null for void
     * and objects.
     */
    public static Object getDefaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
