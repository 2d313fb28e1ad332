/*
 * Converts between org.json values and Java collections. JSON objects become HashMaps, and nested
 * objects are converted recursively. In the other direction, maps and lists become JSONObject and
 * JSONArray, keeping only numbers, strings, booleans, maps and lists, and recursing into the last
 * two.
 */
package com.tencent.weg.web.api.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    private static final String TAG = "JSONUtil";
    /**
     * Nested JSONObjects become maps, while JSONArray and JSONObject.NULL values are stored as
     * they are. On a JSONException the error is logged and the entries read so far are returned.
     */
    public static HashMap<String, Object> jsonToHashMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }

        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = JSONUtil.jsonToHashMap((JSONObject)value);
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            WebLog.e(TAG, "jsonToHashMap error, jsonObject=" + jsonObject, e);
        }

        return map;
    }

    /**
     * Every value is turned into a String, so a nested object first becomes a map and then its
     * toString. For example, {"x":{"a":1}} maps "x" to "{a=1}", and a JSON null becomes "null".
     * Errors are ignored.
     */
    public static HashMap<String, String> jsonToStringHashMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }

        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = JSONUtil.jsonToStringHashMap((JSONObject)value);
                }
                map.put(key, String.valueOf(value));
            }
        } catch (JSONException ignore) {
        }

        return map;
    }

    /**
     * Values of other types, and nulls, are dropped.
     */
    public static JSONArray listToJson(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        for (Object value : list) {
            if (value instanceof Number) {
                jsonArray.put(value);
                continue;
            }

            if (value instanceof String) {
                jsonArray.put(String.valueOf(value));
                continue;
            }

            if (value instanceof Boolean) {
                jsonArray.put(Boolean.valueOf(String.valueOf(value)));
                continue;
            }

            if (value instanceof Map<?, ?>) {
                // Copies the map into a HashMap because hashMapToJson accepts only HashMap.
                jsonArray.put(hashMapToJson(new HashMap<>((Map<?, ?>) value)));
                continue;
            }

            if (value instanceof List<?>) {
                jsonArray.put(listToJson((List<?>) value));
            }
        }
        return jsonArray;
    }

    /**
     * Keys are turned into names with String.valueOf, so a null key becomes "null". Each key is in
     * its own try, so a value that JSONObject.put rejects, such as a NaN number, drops only that
     * key.
     */
    public static JSONObject hashMapToJson(HashMap<?, ?> data) {
        JSONObject jsonObject = new JSONObject();
        for (Object key : data.keySet()) {
            try {
                Object value = data.get(key);
                String name = String.valueOf(key);

                if (value instanceof Number) {
                    jsonObject.put(name, value);
                    continue;
                }

                if (value instanceof String) {
                    jsonObject.put(name, String.valueOf(value));
                    continue;
                }

                if (value instanceof Boolean) {
                    jsonObject.put(name, Boolean.valueOf(String.valueOf(value)));
                    continue;
                }

                if (value instanceof Map<?, ?>) {
                    jsonObject.put(name, hashMapToJson(new HashMap<>((Map<?, ?>) value)));
                    continue;
                }

                if (value instanceof List<?>) {
                    jsonObject.put(name, listToJson((List<?>) value));
                }
            } catch (Throwable ignore) {

            }
        }
        return jsonObject;
    }
}
