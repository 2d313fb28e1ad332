/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: a background queue of named
 * tasks.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskQueue() {
    }

    public static boolean isDisabled() {
        return false;
    }

    public static void post(String name, Runnable task) {
        executor.execute(task);
    }
}
