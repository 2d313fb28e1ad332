package com.fenvitix.api.config;

import android.content.Context;

import com.fenvitix.foundation.INTLLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of assets/INTLConfig.ini: "KEY = value" lines, ";" or "#" comments, "[SECTION]" headers. Every key is
 * read by getConfig whatever its section; the plug-in sections (AUTH, FRIEND, PUSH, LIFECYCLE) map a channel to the
 * class that INTLSDK creates for it.
 */
public class INTLConfig {
    public static final String FILE_NAME = "INTLConfig.ini";
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, Map<String, String>> sections = new HashMap<>();
    private static boolean loaded;

    /** Reads assets/INTLConfig.ini once for the process. */
    public static synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            load(in);
        } catch (IOException e) {
            INTLLog.e("make sure assets/" + FILE_NAME + " is there: " + e.getMessage());
        }
        loaded = true;
    }

    /** Reads INTLConfig.ini text; its keys are added to, or replace, those read before. */
    public static synchronized void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String section = "";
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#") || eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            values.put(key, value);
            Map<String, String> entries = sections.get(section);
            if (entries == null) {
                entries = new LinkedHashMap<>();
                sections.put(section, entries);
            }
            entries.put(key, value);
        }
    }

    /** The keys and values of one section, in file order. */
    public static synchronized Map<String, String> getSection(String name) {
        Map<String, String> entries = sections.get(name);
        return entries == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(entries);
    }

    public static synchronized String getConfig(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getConfig(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public static int getConfig(String key, int defaultValue) {
        return (int) getConfig(key, (long) defaultValue);
    }

    public static long getConfig(String key, long defaultValue) {
        try {
            return Long.parseLong(getConfig(key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The URL of a page of the INTL web pages, under INTL_URL. */
    public static String getJSSDKCommonWebDomainUrl(String path) {
        String base = getConfig("INTL_URL", "");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + path;
    }
}
