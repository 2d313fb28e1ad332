/*
 * Converts between org.json values and Java maps and lists. jsonToHashMap and jsonToStringHashMap
 * walk nested JSONObjects recursively. hashMapToJson and listToJson call each other to handle
 * nested maps and lists, and silently drop values of any other type. OfflinePackageLog.report uses
 * hashMapToJson to serialize event parameters.
 */
package com.tencent.weg.web.offlinepackage.util;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName JSONUtil
 * @Description JSON转换工具类
 */
public class JSONUtil {

    private static final String TAG = "JSONUtil";

    /**
     * 将JSON转换为HashMap
     *
     * @param jsonObject JSON对象
     * @return 返回Map集合
     */
    public static HashMap<String, Object> jsonToHashMap(JSONObject jsonObject) {
        // A null input gives an empty map. Nested JSONObjects become nested HashMaps, but
        // JSONArray values and JSONObject.NULL are stored unchanged. On a JSONException the map is
        // returned holding only the keys read so far.
        HashMap<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }

        try {
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = jsonToHashMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            OfflinePackageLog.e(TAG, "jsonToHashMap error, jsonObject=" + jsonObject, e);
        }
        return map;
    }

    /**
     * 将JSON转换为String类型的HashMap
     *
     * @param jsonObject JSON对象
     * @return 返回Map集合
     */
    public static HashMap<String, String> jsonToStringHashMap(JSONObject jsonObject) {
        // Every value is turned into a string. Nested objects are converted first and then passed
        // through String.valueOf, so {"a":{"b":1}} maps "a" to "{b=1}". Exceptions are swallowed
        // and the partial map is returned.
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }

        try {
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = jsonToStringHashMap((JSONObject) value);
                }
                map.put(key, String.valueOf(value));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    @NonNull
    public static JSONArray listToJson(List<?> list) {
        final JSONArray jsonArray = new JSONArray();

        for (Object obj : list) {
            if (obj instanceof Number) {
                jsonArray.put(obj);
            } else if (obj instanceof String) {
                jsonArray.put(obj);
            } else if (obj instanceof Boolean) {
                jsonArray.put(Boolean.valueOf((Boolean) obj));
            } else if (obj instanceof Map) {
                jsonArray.put(hashMapToJson(new HashMap<Object, Object>((Map<?, ?>) obj)));
            } else if (obj instanceof List) {
                jsonArray.put(listToJson((List) obj));
            }

        }
        return jsonArray;
    }


    /**
     * 将HashMap转换为JSON
     *
     * @param map Map集合
     * @return 返回JSON格式数据
     */
    public static JSONObject hashMapToJson(HashMap<?, ?> map) {
        JSONObject jsonObject = new JSONObject();

        for (Object key : map.keySet()) {
            try {
                final Object value = map.get(key);
                final String keyStr = String.valueOf(key);

                if(value instanceof Number) {
                    jsonObject.put(keyStr, value);
                } else if (value instanceof String) {
                    jsonObject.put(keyStr, String.valueOf(value));
                } else if (value instanceof Boolean) {
                    jsonObject.put(keyStr, Boolean.valueOf(String.valueOf(value)));
                } else if (value instanceof Map) {
                    //noinspection unchecked
                    jsonObject.put(keyStr, hashMapToJson(new HashMap<Object, Object>((Map<?, ?>) value)));
                } else if (value instanceof List) {
                    jsonObject.put(keyStr, listToJson((List) value));
                }

            } catch (Throwable ignored) {
            }

        }

        return jsonObject;
    }

}
