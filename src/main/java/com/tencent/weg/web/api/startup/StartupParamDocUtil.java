/*
 * Turns the annotated startup option fields into documentation and value listings by reflection.
 * getCurrentPageDoc reads the StartupParamDoc fields declared on one builder class, together with
 * their live values from a builder instance. startupParamsToJSONArray and startupParamsToJson
 * reshape those entries as [name, desc, value] rows or as a name-to-value object.
 * getStartupParamsDoc instead describes the fields statically, from annotations and types only,
 * across four builder classes, each tagged with a scene number.
 */
package com.tencent.weg.web.api.startup;

import android.text.TextUtils;

import com.tencent.weg.web.api.util.JSUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupParamDocUtil {

    /**
     * Only fields declared directly on clazz are seen, not inherited ones, so callers join the
     * base and subclass lists themselves; the order follows getDeclaredFields, which is not
     * guaranteed. An exception on any field drops that field silently.
     */
    public static List<StartupParamInfo> getCurrentPageDoc(Class<?> clazz, Object builder) {
        List<StartupParamInfo> startupParamInfoList = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            StartupParamDoc startupParamDoc = field.getAnnotation(StartupParamDoc.class);
            if (startupParamDoc != null) {
                try {
                    // Needed because the builder fields are private.
                    field.setAccessible(true);
                    StartupParamInfo startupParamInfo = new StartupParamInfo();
                    startupParamInfo.setName(field.getName());
                    Object value = field.get(builder);
                    // Object arrays are rendered with Arrays.toString and backslashes removed;
                    // every other value goes through String.valueOf, so null becomes the text
                    // "null".
                    if (value!=null && value.getClass().isArray()) {
                        startupParamInfo.setValue(Arrays.toString((Object[]) value).replace("\\", ""));
                    } else {
                        startupParamInfo.setValue(String.valueOf(field.get(builder)));
                    }
                    // Full Java type name, such as int or java.lang.String.
                    startupParamInfo.setType(field.getType().getName());
                    startupParamInfo.setDesc(startupParamDoc.desc());
                    startupParamInfoList.add(startupParamInfo);
                } catch (Throwable ignore) {
                }
            }
        }
        return startupParamInfoList;
    }

    /**
     * Each output row is a three-element array in the fixed order name, desc, value, which
     * startupParamsToJson relies on.
     */
    public static JSONArray startupParamsToJSONArray(List<StartupParamInfo> paramsInfo) {
        JSONArray jsonArray = new JSONArray();
        for (StartupParamInfo paramInfo : paramsInfo) {
            JSONArray itemJsonArray = new JSONArray();
            itemJsonArray.put(paramInfo.getName());
            itemJsonArray.put(paramInfo.getDesc());
            itemJsonArray.put(paramInfo.getValue());
            jsonArray.put(itemJsonArray);
        }
        return jsonArray;
    }

    /**
     * Rows with an empty name or value are dropped, so an empty defaultTitle is left out, while a
     * null value already turned into "null" is kept. A repeated name keeps the last value, and all
     * values are strings, e.g. a titleBarAlpha of 1 becomes "1.0".
     */
    public static JSONObject startupParamsToJson(List<StartupParamInfo> paramsInfo) {
        JSONArray startupParamsJsonArray = startupParamsToJSONArray(paramsInfo);
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < startupParamsJsonArray.length(); i++) {
            JSONArray jsonArray = startupParamsJsonArray.optJSONArray(i);
            if (jsonArray == null || jsonArray.length() != 3) {
                continue;
            }
            String name = jsonArray.optString(0);
            String value = jsonArray.optString(2);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                jsonObject.put(name, value);
            } catch (JSONException ignore) {

            }
        }
        return jsonObject;
    }

    /**
     * The try wraps the whole loop, so a JSONException stops the remaining fields of that class
     * while the entries already added stay in jsonArray.
     */
    private static void parseStartParams(Class<?> clazz, JSONArray jsonArray, int scene) {
        Field[] declaredFields = clazz.getDeclaredFields();

        try {
            for (Field field : declaredFields) {
                StartupParamDoc bizInterfaceFuncDoc = field.getAnnotation(StartupParamDoc.class);
                if (bizInterfaceFuncDoc != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", field.getName());
                    jsonObject.put("desc", bizInterfaceFuncDoc.desc());
                    jsonObject.put("defaultValue", bizInterfaceFuncDoc.defaultValue());
                    jsonObject.put("androidOnly", bizInterfaceFuncDoc.isAndroidOnly());
                    jsonObject.put("type", JSUtil.mapToJsType(field.getType()));
                    jsonObject.put("scene", scene);
                    jsonArray.put(jsonObject);
                }
            }

        } catch (JSONException ignore) {

        }
    }

    /**
     * Entries are appended in call order, so the page fields tagged scene 3 come before the float
     * fields tagged scene 2.
     */
    public static JSONArray getStartupParamsDoc() {
        JSONArray jsonArray = new JSONArray();
        parseStartParams(InitParams.Builder.class, jsonArray, 0);
        parseStartParams(AbsStartupParams.AbsBuilder.class, jsonArray, 1);
        parseStartParams(PageStartupParams.Builder.class, jsonArray, 3);
        parseStartParams(FloatStartupParams.Builder.class, jsonArray, 2);
        return jsonArray;
    }

}
