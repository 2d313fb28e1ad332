/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: turns the dau_fix setting
 * into the feature table.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import org.json.JSONException;

public final class ConfigUpdateTask implements Runnable {
    private final AppLog core;
    private final boolean dauFix;

    public ConfigUpdateTask(AppLog core, boolean dauFix) {
        this.core = core;
        this.dauFix = dauFix;
    }

    @Override
    public void run() {
        synchronized (core.featureConfig.features) {
            try {
                core.featureConfig.features.put("dau_fix", dauFix ? 1 : 0);
            } catch (JSONException e) {
                Logger.getInstance().log(6, FeatureConfig.LOG_TAG, "dau_fix: {}", new Object[] {e});
            }
        }
    }
}
