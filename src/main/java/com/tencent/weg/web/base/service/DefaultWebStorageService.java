/*
 * Persists primitives and strings in one app-private SharedPreferences file named by SP_KEY. The
 * file is opened lazily on first use and cached in a static field shared by all instances. Each
 * accessor tolerates a missing global context: writes do nothing and reads return the default,
 * which is 0, 0L, 0F, false or the empty string for the one-argument getters. Writes use apply, so
 * later reads in this process see them at once while disk writing happens in the background.
 */
package com.tencent.weg.web.base.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.util.UIUtil;

public class DefaultWebStorageService implements WebStorageService {
    private static final String SP_KEY = "weg_web_sdk";

    /**
     * Static, so the first successful open is reused by every instance for the life of the
     * process; it stays null while no context is available.
     */
    private static SharedPreferences sp;

    /**
     * Double-checked lazy opening: the first read covers the common case and the check inside the
     * lock keeps two callers from both opening. The lock is the instance rather than the class, so
     * it only orders callers of the same instance.
     */
    private SharedPreferences getSp() {
        if (sp != null) {
            return sp;
        }
        synchronized (this) {
            if (sp != null) {
                return sp;
            }
            Context context = UIUtil.getGlobalContext();
            if (context == null) {
                // Nothing is cached when there is no context, so a later call retries once a
                // context exists.
                return null;
            }
            // MODE_PRIVATE keeps the file readable only by this app.
            return sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        sp.edit().putInt(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        // A missing key and a stored 0 both read as 0; use getIntOrDefault with a sentinel value
        // to tell them apart.
        return getIntOrDefault(key, 0);
    }

    @Override
    public int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return defaultValue;
        }
        // SharedPreferences throws ClassCastException if the key was stored with a different type.
        return sp.getInt(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        sp.edit().putLong(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    @Override
    public long getLongOrDefault(String key, long defaultValue) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return defaultValue;
        }
        return sp.getLong(key, defaultValue);
    }

    @Override
    public void putFloat(String key, float value) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        sp.edit().putFloat(key, value).apply();
    }

    @Override
    public float getFloat(String key) {
        return getFloatOrDefault(key, 0F);
    }

    @Override
    public float getFloatOrDefault(String key, float defaultValue) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return defaultValue;
        }
        return sp.getFloat(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    @Override
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return defaultValue;
        }
        return sp.getBoolean(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        // In SharedPreferences, putting a null string is the same as removing the key.
        sp.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // A missing key reads as the empty string rather than null.
        return getStringOrDefault(key, "");
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return defaultValue;
        }
        // A null default is passed through, so this method can return null.
        return sp.getString(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return;
        }
        // Removing a key that is not present leaves the file unchanged.
        sp.edit().remove(key).apply();
    }
}
