/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the device register and
 * activation urls.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public final class UriHosts {
    public final String registerUrl;
    public final String activeUrl;

    public UriHosts(String registerUrl, String activeUrl) {
        this.registerUrl = registerUrl;
        this.activeUrl = activeUrl;
    }
}
