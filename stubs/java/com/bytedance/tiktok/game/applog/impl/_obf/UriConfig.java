/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: where it sends to.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public final class UriConfig {
    public final NetworkConfig networkConfig;
    public final String[] appLogUrls;
    public final String[] realtimeUrls;
    public final String logSettingsUrl;
    public final String monitorUrl;

    public UriConfig(UriConfigBuilder builder) {
        networkConfig = builder.networkConfig;
        appLogUrls = builder.appLogUrls;
        realtimeUrls = builder.realtimeUrls;
        logSettingsUrl = builder.logSettingsUrl;
        monitorUrl = builder.monitorUrl;
    }

    public static final class UriConfigBuilder {
        public NetworkConfig networkConfig;
        public String[] appLogUrls;
        public String[] realtimeUrls;
        public String logSettingsUrl;
        public String monitorUrl;
    }
}
