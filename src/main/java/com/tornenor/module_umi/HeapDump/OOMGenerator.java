/*
 * Fills the heap with strings until the runtime throws OutOfMemoryError or one minute passes, so
 * that out-of-memory handling can be exercised on purpose. start_oom runs the allocation on a new
 * thread after a 60 second sleep. triggerOOM does the allocation itself. safeTriggerOOM and
 * triggerOOMWithCallback wrap triggerOOM: the first logs and swallows the error, and the second
 * reports each outcome through an OOMCallback. The static memoryHog list keeps every batch
 * reachable, so garbage collection cannot reclaim them.
 */
package com.tornenor.module_umi.HeapDump;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OOMGenerator {
    private static final String TAG = "HeapDump";

    /**
     * triggerOOMWithCallback calls onOOMStart first, then exactly one of onOOMSuccess, onOOMError
     * or onException, and onFinish last in every case.
     */
    public interface OOMCallback {
        void onOOMStart();
        void onOOMSuccess();
        void onOOMError(OutOfMemoryError error);
        void onException(Exception exception);
        void onFinish();
    }

    /**
     * If the sleep is interrupted, triggerOOM still runs at once because the call sits outside the
     * try. An OutOfMemoryError it rethrows is not caught on this thread.
     */
    public static void start_oom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(60 * 1000);
                    Log.d("SleepThread", "60秒已到，执行任务");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                triggerOOM();
            }
        }).start();
    }

    public static void triggerOOM() {
        Log.i(TAG, "Start OOM simulation...");

        // Each pass adds one batch and then sleeps 50 ms, so even with instant allocation there
        // are at most about 60000 / 50 = 1200 batches before the deadline.
        final long OOM_TRIGGER_DURATION_MS = 60 * 1000;
        final long startTime = System.currentTimeMillis();
        final Random random = new Random();

        try {
            while (System.currentTimeMillis() - startTime < OOM_TRIGGER_DURATION_MS) {
                // Each batch holds 100000 strings, and the list is presized to that count so it
                // never grows while being filled.
                List<String> bigList = new ArrayList<>(100000);
                for (int i = 0; i < 100000; i++) {
                    String data = "OOM-Simulation-Data-Chunk-" + random.nextInt(1000000);
                    bigList.add(data);
                }
                // Without this reference the batch would become garbage after the loop pass, and
                // the heap would never fill.
                memoryHog.add(bigList);
                // totalMemory is the heap currently reserved, not the bytes in use; dividing by
                // 1024 twice truncates to whole megabytes.
                Log.i(TAG, "Allocated: " + (Runtime.getRuntime().totalMemory() / 1024 / 1024)
                        + "MB / Max heap: "
                        + (Runtime.getRuntime().maxMemory() / 1024 / 1024) + "MB");
                Thread.sleep(50);
            }
            // Reached only when the deadline passes without an error or an interrupt.
            Log.i(TAG, "Warning: OOM not triggered within 1 minute");
        } catch (OutOfMemoryError e) {
            final long OOMEndTime = System.currentTimeMillis();
            Log.i(TAG, "OOM triggered successfully! Time taken: " + (OOMEndTime - startTime) + " ms");
            // Callers see a fresh error with this fixed message instead of the original. memoryHog
            // is not released, so the heap stays nearly full afterwards.
            throw new OutOfMemoryError("Manually triggered OOM simulation succeeded");
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the sleep cleared, so code further up can still see
            // it.
            Thread.currentThread().interrupt();
            Log.i(TAG, "Simulation interrupted");
        } catch (Exception e) {
            Log.i(TAG, "Exception during simulation: " + e.getMessage());
        }
    }

    /**
     * Static, so batches from every call and thread pile up. Nothing in this class clears it.
     */
    static List<List<String>> memoryHog = new ArrayList<>();

    /**
     * Swallows the OutOfMemoryError rethrown by triggerOOM, so the caller carries on, and it logs
     * completion in every case.
     */
    public static void safeTriggerOOM() {
        Log.i(TAG, "Safe mode OOM simulation started");
        try {
            triggerOOM();
        } catch (OutOfMemoryError e) {
            Log.i(TAG, "OOM error successfully caught and handled");
        } catch (Exception e) {
            Log.i(TAG, "Other exception: " + e.getMessage());
        } finally {
            Log.i(TAG, "OOM simulation process completed");
        }
    }

    public static void triggerOOMWithCallback(OOMCallback callback) {
        if (callback == null) {
            Log.i(TAG, "Callback interface is null, using default triggering method");
            safeTriggerOOM();
            return;
        }

        try {
            callback.onOOMStart();
            triggerOOM();
            // Runs only when triggerOOM returns normally, which means the minute ran out, the
            // sleep was interrupted or an Exception was logged inside it.
            callback.onOOMSuccess();
        } catch (OutOfMemoryError e) {
            callback.onOOMError(e);
        } catch (Exception e) {
            callback.onException(e);
        } finally {
            callback.onFinish();
        }
    }

    public static class SimpleOOMCallback implements OOMCallback {
        @Override
        public void onOOMStart() {
            Log.i(TAG, "OOM simulation start callback");
        }

        @Override
        public void onOOMSuccess() {
            Log.i(TAG, "OOM simulation success callback");
        }

        @Override
        public void onOOMError(OutOfMemoryError error) {
            Log.i(TAG, "OOM error callback: " + error.getMessage());
        }

        @Override
        public void onException(Exception exception) {
            Log.i(TAG, "Exception callback: " + exception.getMessage());
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "OOM simulation completion callback");
        }
    }
}
