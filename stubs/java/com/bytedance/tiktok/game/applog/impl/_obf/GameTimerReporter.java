/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: reports, each minute, how long
 * the game has been played since start.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class GameTimerReporter {
    public interface Listener {
        void onReport(long activeDurationSeconds);
    }

    private static final long PERIOD_MS = 60000L;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onReport((SystemClock.elapsedRealtime() - startedAt) / 1000);
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public GameTimerReporter(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, PERIOD_MS);
    }
}
