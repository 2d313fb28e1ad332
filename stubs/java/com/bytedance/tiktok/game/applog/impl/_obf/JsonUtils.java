/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: JSON helpers.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Puts every key of from into to. */
    public static void copy(JSONObject to, JSONObject from) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException e) {
                Logger.getInstance().log(6, "JsonUtils", "copy {}: {}", new Object[] {key, e});
            }
        }
    }
}
