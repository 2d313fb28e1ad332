/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: its counters.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public enum StatKey {
    FLUSH_COUNT
}
