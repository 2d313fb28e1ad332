package logger;

import android.util.Log;

/**
 * Client of the BQ settings service (libBqCCS): settings pushed by the server at host:port, each
 * read with the default that applies when the server gave none; the device's BQ id; portrait
 * values reported to the server.
 */
public class ccs {
    static {
        try {
            System.loadLibrary("BqCCS");
        } catch (Throwable e) {
            Log.e("ccs", "load library BqCCS failed. " + e);
        }
    }

    public static native void init(String host, int port);

    public static native void uninit();

    public static native String get_settings_value_string(String key, String default_value);

    public static native long get_settings_value_integer(String key, long default_value);

    public static native boolean get_settings_value_bool(String key, boolean default_value);

    public static native void update_portrait(String key, long value);

    public static native String get_bq_id();
}
