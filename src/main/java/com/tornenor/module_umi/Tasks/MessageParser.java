package com.tornenor.module_umi.Tasks;

import org.json.JSONObject;

import umi.api;

/**
 * Turns an engine message object {"key": i18n key, "fmt": argument} into text in the engine's
 * current language.
 */
public class MessageParser {
    /**
     * Returns null when the object has no key.
     */
    public static String getFormattedMessage(JSONObject message) {
        String key = message.optString("key", null);
        if (key == null) {
            return null;
        }
        return api.i18n_format(key, message.optString("fmt", ""));
    }
}
