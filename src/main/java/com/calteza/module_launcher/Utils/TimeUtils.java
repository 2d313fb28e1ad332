package com.calteza.module_launcher.Utils;

import android.util.Log;

import bq.launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the launcher's steps: the app start time, and per step its start, logged as milliseconds after
 * the app start and, when the step ends, as the time it took.
 */
public class TimeUtils {
    private static final String TAG = "TimeUtils";
    private static TimeUtils instance;

    private Long appStartTime;
    private final Map<String, Long> taskStartTimeMap = new HashMap<>();

    private TimeUtils() { }

    public static synchronized TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    public static long nowMs() {
        return System.currentTimeMillis();
    }

    public void recordAppStartTime() {
        appStartTime = nowMs();
    }

    public synchronized void recordAndPrintAppElapsedTime(String taskName) {
        long now = nowMs();
        taskStartTimeMap.put(taskName, now);
        if (appStartTime == null) {
            Log.e(TAG, "App start time not recorded.");
            return;
        }
        launcher.log_i(launcher.common, String.format("---> Task name: %-25s ---- start at  %6d ms after app launch.",
                taskName, now - appStartTime));
    }

    public synchronized void printElapsedTime(String taskName) {
        Long startTime = taskStartTimeMap.get(taskName);
        if (startTime == null) {
            Log.e(TAG, "No task found with task name: " + taskName);
            return;
        }
        launcher.log_i(launcher.common, String.format("---> Task name: %-25s ---- spendTime %6d ms",
                taskName, nowMs() - startTime));
    }
}
