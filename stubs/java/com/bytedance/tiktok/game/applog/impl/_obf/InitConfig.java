/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: its settings.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public final class InitConfig {
    public final String appId;
    public final String channel;
    public String appName;
    public HeaderProvider headerProvider;
    public boolean enableLog;
    public boolean enableAb;
    public boolean enableDebug;
    public UriConfig uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
