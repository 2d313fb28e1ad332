/*
 * Reads a string from the SharedPreferences file named after the app package with the
 * ".v2.playerprefs" suffix and URL-decodes it as UTF-8. The default is returned when there is no
 * application context or the key is absent.
 */
package com.tornenor.module_umi.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import logger.hok;

import com.tornenor.module_umi.BaseApplication;

import java.net.URLDecoder;

public class PrefsReader {
    public static String getUnityPreferenceValue(String key, String defaultValue) {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            hok.launcher.error(hok.launcher.cat.common, "PrefsReader getUnityPreferenceValue Context is null");
            return defaultValue;
        }
        // For package "com.example.game" this gives "com.example.game.v2.playerprefs".
        String unityPreferencesName = context.getPackageName() + ".v2.playerprefs";
        hok.launcher.info(hok.launcher.cat.common, "PrefsReader getUnityPreferenceValue preferencesName is : " + unityPreferencesName);
        SharedPreferences preferences = context.getSharedPreferences(
                unityPreferencesName, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            // If the stored value under this key is not a String, getString throws
            // ClassCastException outside the try below.
            String encodedValue = preferences.getString(key, defaultValue);
            String decodedValue = encodedValue;
            try {
                // "a%20b+c" decodes to "a b c". A malformed escape such as "%G1" throws, and the
                // raw stored string is returned unchanged.
                decodedValue = URLDecoder.decode(encodedValue, "UTF-8"); 
            } catch (Exception e) {
                hok.launcher.error(hok.launcher.cat.common, "PrefsReader getUnityPreferenceValue Failed to decode value for key: " + key +" exception : " + e.getMessage());
            }
            hok.launcher.info(hok.launcher.cat.common, "PrefsReader getUnityPreferenceValue key exists. Decoded Value: " + decodedValue);
            return decodedValue;
        } else {
            hok.launcher.info(hok.launcher.cat.common, "PrefsReader getUnityPreferenceValue can't find key: " + key);
            return defaultValue;
        }
    }

}
