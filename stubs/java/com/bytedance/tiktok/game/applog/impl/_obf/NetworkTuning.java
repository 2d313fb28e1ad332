/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: timeouts and retries of its
 * sends.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

public final class NetworkTuning {
    public static long timeoutMs = 10000L;
    public static long retryIntervalMs = 60000L;
    public static boolean retryEnabled;
    public static int retryCount;

    private NetworkTuning() {
    }
}
