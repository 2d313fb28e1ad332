package com.tencent.weg.web.api.util;

import org.json.JSONArray;

import java.util.Collection;

/**
 * Names Java types as JavaScript types for the API documentation.
 */
public class JSUtil {
    public static String mapToJsType(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return "boolean";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return "number";
        }
        if (CharSequence.class.isAssignableFrom(type)) {
            return "string";
        }
        if (type.isArray() || type == JSONArray.class || Collection.class.isAssignableFrom(type)) {
            return "array";
        }
        return "object";
    }
}
