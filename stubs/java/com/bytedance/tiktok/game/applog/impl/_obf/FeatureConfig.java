/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: its feature table and counters.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class FeatureConfig {
    public static final String LOG_TAG = "FeatureConfig";

    public final Owner owner = new Owner();
    public final JSONObject features = new JSONObject();
    private final Map<Long, String> featureIds = new HashMap<>();
    private final Map<StatKey, Integer> stats = new EnumMap<>(StatKey.class);

    public static final class Owner {
        public boolean enabled = true;
    }

    public synchronized void addFeature(long id, String name) {
        featureIds.put(id, name);
    }

    public synchronized void incrementStat(StatKey key, int by) {
        Integer count = stats.get(key);
        stats.put(key, (count == null ? 0 : count) + by);
    }
}
