/*
 * Reads the wall clock in milliseconds and measures elapsed time.
 */
package com.welvatix.Utils;

public class TimeUtils {
    // 获取当前时间戳（毫秒）
    public static long nowMs() {
        return System.currentTimeMillis();
    }

    // 获取两个时间戳之间的毫秒差（参数为旧时间戳）
    public static long diffMs(long timeMs) {
        long currentTimeMs = nowMs();
        // Negative if timeMs lies in the future.
        long diffMs = currentTimeMs - timeMs;
        return diffMs;
    }
}
