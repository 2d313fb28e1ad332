package umi.standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of logger.ccs (libBqCCS, the maker's settings client, not served). The
 * maker's settings server is not rebuilt: settings come from {@link #put}, which runs and tests
 * call in its place, and every other key gives the caller's default; init, uninit and portrait
 * updates, which talk to that server, do nothing. The BQ id is made once per process.
 */
@Implements(className = "logger.ccs")
public class ShadowCcs {
    private static final Map<String, String> settings = new ConcurrentHashMap<>();
    private static final String bqId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    /** Sets a value the way the settings server would push it. */
    public static void put(String key, String value) {
        settings.put(key, value);
    }

    public static void reset() {
        settings.clear();
    }

    @Implementation
    protected static void init(String host, int port) {
    }

    @Implementation
    protected static void uninit() {
    }

    @Implementation
    protected static String get_settings_value_string(String key, String default_value) {
        return settings.getOrDefault(key, default_value);
    }

    @Implementation
    protected static long get_settings_value_integer(String key, long default_value) {
        try {
            return Long.parseLong(settings.get(key));
        } catch (NumberFormatException e) {
            return default_value;
        }
    }

    @Implementation
    protected static boolean get_settings_value_bool(String key, boolean default_value) {
        String value = settings.get(key);
        return value == null ? default_value : Boolean.parseBoolean(value);
    }

    @Implementation
    protected static void update_portrait(String key, long value) {
    }

    @Implementation
    protected static String get_bq_id() {
        return bqId;
    }
}
