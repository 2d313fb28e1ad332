/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the device urls and which sends
 * are on.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public final class NetworkConfig {
    public final UriHosts hosts;
    public final boolean registerDevice;
    public final boolean realtime;
    public final boolean monitor;

    public NetworkConfig(UriHosts hosts, boolean registerDevice, boolean realtime, boolean monitor) {
        this.hosts = hosts;
        this.registerDevice = registerDevice;
        this.realtime = realtime;
        this.monitor = monitor;
    }
}
