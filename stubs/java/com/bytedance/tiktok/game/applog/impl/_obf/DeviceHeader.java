/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the header that every send
 * carries.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class DeviceHeader {
    private volatile JSONObject header;

    DeviceHeader(JSONObject header) {
        this.header = header;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }

    public synchronized void mergeHeader(Map<String, ?> fields) {
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            try {
                header.put(field.getKey(), field.getValue() == null ? JSONObject.NULL : field.getValue());
            } catch (JSONException e) {
                Logger.getInstance().log(6, "AppLog", "header field {}: {}", new Object[] {field.getKey(), e});
            }
        }
    }
}
