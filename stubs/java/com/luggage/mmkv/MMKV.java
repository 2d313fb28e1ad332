/*
 * Stand-in for the mini-game runtime's MMKV (com.luggage.mmkv, the maker's key-value store over a
 * native library, not served). The runtime sets the root directory at its init (initialize); a
 * store is the file named by its id under that root, holding a JSON object of its values, beside
 * "<id>.crc" with the CRC-32 of that file. Each change writes both; a store whose CRC does not
 * match opens empty. One instance per id is kept open until close.
 */
package com.luggage.mmkv;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public final class MMKV {
    private static final String TAG = "MMKV";
    private static String rootDir;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final String id;
    private final File file;
    private final File crcFile;
    private final JSONObject values;

    /** Sets the root directory of all stores (made if missing) and returns it. */
    public static synchronized String initialize(String dir) {
        if (!dir.equals(rootDir)) {
            opened.clear();
        }
        new File(dir).mkdirs();
        rootDir = dir;
        return dir;
    }

    /** Null until initialize. */
    public static synchronized String getRootDir() {
        return rootDir;
    }

    /** The store of that id (mode: 1 one process, 2 several); null before initialize. */
    public static synchronized MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) {
            return null;
        }
        MMKV kv = opened.get(id);
        if (kv == null) {
            kv = new MMKV(id, new File(rootDir, id));
            opened.put(id, kv);
        }
        return kv;
    }

    private MMKV(String id, File file) {
        this.id = id;
        this.file = file;
        this.crcFile = new File(file.getPath() + ".crc");
        this.values = load();
    }

    private JSONObject load() {
        try {
            if (file.exists()) {
                byte[] data = Files.readAllBytes(file.toPath());
                String crc = crcFile.exists() ? new String(Files.readAllBytes(crcFile.toPath()), StandardCharsets.UTF_8).trim() : "";
                if (crc.equals(crc(data))) {
                    return new JSONObject(new String(data, StandardCharsets.UTF_8));
                }
                Log.w(TAG, "CRC check failed, opening empty: " + id);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "load " + id + " failed", e);
        }
        return new JSONObject();
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private boolean save() {
        byte[] data = values.toString().getBytes(StandardCharsets.UTF_8);
        try {
            Files.write(file.toPath(), data);
            Files.write(crcFile.toPath(), crc(data).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save " + id + " failed", e);
            return false;
        }
    }

    /** A null value removes the key. */
    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            try {
                values.put(key, value);
            } catch (JSONException e) {
                return false;
            }
        }
        return save();
    }

    public synchronized boolean encode(String key, boolean value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            return false;
        }
        return save();
    }

    public synchronized String getString(String key, String defaultValue) {
        return values.has(key) ? values.optString(key) : defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public void close() {
        synchronized (MMKV.class) {
            if (opened.get(id) == this) {
                opened.remove(id);
            }
        }
    }
}
