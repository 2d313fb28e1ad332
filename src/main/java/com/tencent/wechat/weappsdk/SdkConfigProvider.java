/*
 * Looks the config up again on each call, with no caching, so a config registered later takes
 * effect on the next call.
 */
package com.tencent.wechat.weappsdk;

/**
 * Static accessor for the application's
 * {@link SdkConfig}. Returns the instance
 * registered in {@link ServiceLocator}
 * or falls back to
 * {@link SdkConfig#DEFAULT a shared default}.
 */
public abstract class SdkConfigProvider {

    /**
     * Returns the current SDK configuration.
     * Retrieves the {@link SdkConfig} registered
     * in {@link ServiceLocator} and falls back to
     * the shared default instance when none is set.
     *
     * @return the effective {@link SdkConfig}
     */
    public static SdkConfig getConfig() {
        // The cast assumes the lookup returns an SdkConfig or null.
        SdkConfig config =
            (SdkConfig) ServiceLocator.get(SdkConfig.class);
        if (config == null) {
            config = SdkConfig.DEFAULT;
        }
        return config;
    }
}
