package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;

/**
 * Key-value storage of the SDK (switches and the pages' storage bridge).
 */
public interface WebStorageService extends IWebService {
    void putInt(String key, int value);

    int getInt(String key);

    int getIntOrDefault(String key, int defaultValue);

    void putLong(String key, long value);

    long getLong(String key);

    long getLongOrDefault(String key, long defaultValue);

    void putFloat(String key, float value);

    float getFloat(String key);

    float getFloatOrDefault(String key, float defaultValue);

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key);

    boolean getBooleanOrDefault(String key, boolean defaultValue);

    void putString(String key, String value);

    String getString(String key);

    String getStringOrDefault(String key, String defaultValue);

    void remove(String key);
}
