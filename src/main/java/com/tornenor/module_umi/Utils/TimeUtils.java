/*
 * Process-wide singleton that logs wall-clock timings for launch steps. recordAppStartTime stores
 * the launch moment; recordAndPrintAppElapsedTime then stamps a named task and logs how far after
 * launch it began, and printElapsedTime later logs how long has passed since that task's stamp.
 * For a given name, the stamp must be recorded before printElapsedTime reports it.
 */
package com.tornenor.module_umi.Utils;

import android.util.Log;

import logger.hok;

import java.util.HashMap;
import java.util.Map;

public class TimeUtils {

    /**
     * Boxed so that null can mean the launch time has not been recorded yet.
     */
    private Long appStartTime;

    /**
     * Maps task name to start time in ms; stamping the same name again replaces the earlier value.
     */
    private final Map<String, Long> taskStartTimeMap = new HashMap<>();

    private static TimeUtils instance;

    private static final String TAG = "TimeUtils";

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

    public static long diffMs(long startTimestamp) {
        return nowMs() - startTimestamp;
    }

    public void recordAppStartTime() {
        this.appStartTime = nowMs();
    }

    public void recordAndPrintAppElapsedTime(String taskName) {
        long currentTime = nowMs();
        // The stamp is stored before the launch check, so printElapsedTime still works even if
        // recordAppStartTime was never called.
        taskStartTimeMap.put(taskName, currentTime);

        if (appStartTime == null) {
            Log.e(TAG,"App start time not recorded.");
            return;
        }

        long elapsedTime = currentTime - appStartTime;
        // With launch at 1000 and now at 1350, the offset is 350; %-25s pads the name to 25
        // characters, left-aligned.
        String message = String.format("---> Task name: %-25s ---- start at  %6d ms after app launch.", taskName, elapsedTime);
        hok.launcher.info(hok.launcher.cat.common,message);
    }

    public void printElapsedTime(String taskName) {
        Long startTime = taskStartTimeMap.get(taskName);

        if (startTime == null) {
            Log.e(TAG,"No task found with task name: " + taskName);
            return;
        }

        // With a stamp of 5000 and a current time of 5120, this logs 120 ms.
        long elapsedTime = nowMs() - startTime;
        String message = String.format("---> Task name: %-25s ---- spendTime %6d ms", taskName, elapsedTime);
        hok.launcher.info(hok.launcher.cat.common,message);
    }

}
