/*
 * Keeps string key-value pairs in the app-private "custom_data" SharedPreferences file. Every
 * write opens its own editor and commits it with apply(), and reads go straight to the shared
 * instance.
 */
package com.welvatix.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public PreferencesHelper(Context context) {
        this.sharedPreferences = context.getSharedPreferences("custom_data", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, but a getString made right after already sees
        // the new value.
        editor.apply();
    }

    public String getString(String key) {
        // A key that was never stored, or was removed, reads back as null.
        return sharedPreferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void removeString(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
