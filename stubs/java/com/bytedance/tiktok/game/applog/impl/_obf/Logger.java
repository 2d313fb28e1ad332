/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: its log, with {} placeholders.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(int level, String tag, String format, Object[] args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, tag, text.append(format.substring(from)).toString());
    }
}
