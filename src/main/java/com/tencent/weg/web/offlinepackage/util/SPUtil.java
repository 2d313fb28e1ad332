/*
 * Typed get and put wrapper over one private SharedPreferences file named by SP_KEY, fetched
 * lazily from OfflinePackageSDK.globalContext and cached. Until that context exists, puts are
 * dropped and gets return their defaults. Writes use apply, so they take effect in memory at once
 * and reach disk in the background. The one-argument getters default to 0, 0L, 0f, false and "".
 */
package com.tencent.weg.web.offlinepackage.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;

public class SPUtil {
    private static final String SP_KEY = "weg_offline_package";
    /**
     * Cached by getSp through double-checked locking; stays null until a global context is
     * available.
     */
    private static SharedPreferences sp;

    @Nullable
    private static SharedPreferences getSp() {
        if (sp != null) {
            return sp;
        }

        synchronized (SPUtil.class) {
            if(sp != null) {
                return sp;
            }
            if (OfflinePackageSDK.globalContext == null) {
                return null;
            }
            sp = OfflinePackageSDK.globalContext.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            return sp;
        }
    }

    public static void putInt(@NonNull String key, int value) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        // A read right after this call already sees the new value, even if the disk write is still
        // pending.
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(@NonNull String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(@NonNull String key, int defaultValue) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return defaultValue;
        }
        // As with SharedPreferences in general, a key stored under another type throws
        // ClassCastException instead of returning the default.
        return sp.getInt(key, defaultValue);
    }

    public static void putLong(@NonNull String key, long value) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        sp.edit().putLong(key, value).apply();
    }

    public static long getLong(@NonNull String key) {
        return  getLongOrDefault(key, 0L);
    }

    public static long getLongOrDefault(@NonNull String key, long defaultValue) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return defaultValue;
        }
        return sp.getLong(key, defaultValue);
    }

    public static void putFloat(@NonNull String key, float value) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        sp.edit().putFloat(key, value).apply();
    }

    public static float getFloat(@NonNull String key) {
        return  getFloatOrDefault(key, 0);
    }

    public static float getFloatOrDefault(@NonNull String key, float defaultValue) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return defaultValue;
        }
        return sp.getFloat(key, defaultValue);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(@NonNull String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(@NonNull String key, boolean defaultValue) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return defaultValue;
        }
        return sp.getBoolean(key, defaultValue);
    }

    public static void putString(@NonNull String key, String value) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        // SharedPreferences treats a null value here the same as removing the key.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(@NonNull String key) {
        return getStringOrDefault(key, "");
    }

    public static String getStringOrDefault(@NonNull String key, @NonNull String defaultValue) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return defaultValue;
        }
        return sp.getString(key, defaultValue);
    }
    public static void remove(@NonNull String key) {
        SharedPreferences sp = getSp();
        if(sp == null) {
            return;
        }
        sp.edit().remove(key).apply();
    }
}
