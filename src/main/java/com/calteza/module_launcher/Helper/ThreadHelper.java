package com.calteza.module_launcher.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher's named worker threads and keeps them, so that the launcher can stop them all
 * when it goes.
 */
public class ThreadHelper {
    private static final List<Thread> threads = new ArrayList<>();

    public static synchronized Thread startThread(String name, Runnable runnable) {
        threads.removeIf(thread -> !thread.isAlive());
        Thread thread = new Thread(runnable, name);
        threads.add(thread);
        thread.start();
        return thread;
    }

    public static synchronized void stopAllThreads() {
        for (Thread thread : threads) {
            thread.interrupt();
        }
        threads.clear();
    }
}
