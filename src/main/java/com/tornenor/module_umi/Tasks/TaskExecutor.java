/*
 * Runs a list of tasks in order, taking each from the front of the list. A SERIAL task is started
 * and then polled on a dedicated handler thread, and the next task is taken only after it reports
 * completion. A PARALLEL task is started and handed to a single-threaded scheduler, and the next
 * task is taken at once. Steps are chained by posting executeNextTask to the main looper. Once the
 * list is empty and no parallel polling remains, the looper and executors are shut down, so each
 * instance runs one batch.
 */
package com.tornenor.module_umi.Tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import logger.hok;

import com.tornenor.module_umi.Helper.ReportHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Delay in milliseconds between status checks, for both serial and parallel tasks.
     */
    private static final long DEFAULT_INTERVAL = 333;

    private final Handler mainHandler;
    private final ExecutorService parallelExecutor;
    private final ScheduledExecutorService scheduler;
    private final Handler serialHandler;

    /**
     * The caller's own list, not a copy. Entries are removed from index 0 as each task finishes or
     * is handed off, so the list must be mutable.
     */
    private List<BasicTask> tasks;

    private boolean isRunning;
    private long updateInterval;
    /**
     * Parallel tasks whose polling is scheduled but not yet finished. It is changed only inside
     * synchronized methods of this instance.
     */
    private int runningParallelTasks;

    public TaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        parallelExecutor = Executors.newCachedThreadPool();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        isRunning = false;
        updateInterval = DEFAULT_INTERVAL;

        HandlerThread handlerThread = new HandlerThread("UMISerialTask");
        handlerThread.start();

        serialHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Serial polls read this value on every repost. A parallel poll's delay is fixed when it is
     * scheduled, so a change does not affect parallel tasks already running.
     */
    public synchronized void setUpdateInterval(long interval) {
        this.updateInterval = interval;
    }

    /**
     * A second call while a batch is running is logged and ignored, but the start report is still
     * sent.
     */
    public synchronized void executeTasks(List<BasicTask> newTasks) {

        ReportHelper.getInstance().report("[UMI][Android]ExecuteTaskStart");
        if (isRunning) {
            hok.launcher.error(hok.launcher.cat.common, "TaskExecutor Tasks are already running.");
            return;
        }

        isRunning = true;
        tasks = newTasks;
        hok.launcher.info(hok.launcher.cat.common, "TaskExecutor Starting to execute tasks.");
        // The first task's start runs synchronously on the caller's thread. Later tasks start from
        // main-looper posts.
        executeNextTask();
    }

    private synchronized void executeNextTask() {
        // An empty list with no parallel task still polling releases everything. After that the
        // serial looper and both executors are shut down, so an instance runs one batch only.
        if (tasks.isEmpty()) {
            if (runningParallelTasks > 0) {
                return;
            }
            hok.launcher.info(hok.launcher.cat.common, "TaskExecutor All tasks have been executed.");
            delayRemove();
            return;
        }
        // The head is only read here. A SERIAL task stays in the list until its poll loop sees
        // completion, which keeps every later task waiting.
        BasicTask currentTask = tasks.get(0);
        switch (currentTask.getTaskType()) {
            case SERIAL:
                executeSerialTask(currentTask);
                break;
            case PARALLEL:
                executeParallelTask(currentTask);
                tasks.remove(0);
                // Posting instead of recursing starts consecutive parallel tasks one per main-loop
                // turn rather than in nested calls.
                mainHandler.post(this::executeNextTask);
                break;
        }
    }

    private void executeSerialTask(final BasicTask task) {
        if (task.start()) {
            // This Runnable reposts itself with postDelayed. Its first check runs as soon as the
            // serial looper reaches it.
            serialHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (task.isTaskCompletedOrError()) {
                        // The head is still this task, because nothing else removes entries while
                        // a serial task holds the queue.
                        tasks.remove(0);
                        mainHandler.post(() -> executeNextTask());
                    } else {
                        task.updateStatus();
                        serialHandler.postDelayed(this, updateInterval);
                    }
                }
            });
        } else {
            hok.launcher.error(hok.launcher.cat.common, "TaskExecutor Failed to start serial task: " + task.getErrorMessage());
            // A failed start still marks the task done, which runs its onTaskComplete, and then
            // the queue moves on.
            task.setTaskCompletedOrError(true);
            tasks.remove(0);
            mainHandler.post(() -> executeNextTask());
        }
    }

    private void executeParallelTask(final BasicTask task) {
        if (task.start()) {
            hok.launcher.info(hok.launcher.cat.common, "TaskExecutor Parallel task started: " + task);
            // The one-element array lets the polling lambda cancel its own future, which exists
            // only after scheduleWithFixedDelay returns.
            final ScheduledFuture<?>[] handle = new ScheduledFuture<?>[1];
            runningParallelTasks++;
            // With a fixed delay, the next poll starts updateInterval ms after the previous one
            // ends, so a slow updateStatus never overlaps itself.
            handle[0] = scheduler.scheduleWithFixedDelay(() -> {
                try {
                    if (task.isTaskCompletedOrError()) {
                        hok.launcher.info(hok.launcher.cat.common, "TaskExecutor Parallel task completed or error: " + task);
                        finishParallelTask(handle);
                    } else {
                        task.updateStatus();
                    }
                } catch (Exception e) {
                    hok.launcher.error(hok.launcher.cat.common, "TaskExecutor Exception occurred in parallel task: " + e.getMessage());
                    finishParallelTask(handle);
                }
            }, 0, updateInterval, TimeUnit.MILLISECONDS);
        } else {
            // The caller removes this task from the queue.
            hok.launcher.error(hok.launcher.cat.common, "TaskExecutor Failed to start parallel task: " + task.getErrorMessage());
            task.setTaskCompletedOrError(true);
        }
    }

    /**
     * cancel(false) does not interrupt the poll making this call. If serial tasks remain, their
     * own chain later reaches the empty check, where executeNextTask returns while parallel tasks
     * still run. Only the last parallel task to finish, with the queue already empty, triggers the
     * release here.
     */
    private synchronized void finishParallelTask(ScheduledFuture<?>[] handle) {
        handle[0].cancel(false);
        runningParallelTasks--;
        if (tasks.isEmpty() && runningParallelTasks == 0) {
            executeNextTask();
        }
    }

    public void delayRemove() {
        hok.launcher.info(hok.launcher.cat.common, "TaskExecutor delayRemove.");
        // The release is posted to the main looper rather than run inside executeNextTask's
        // synchronized call.
        mainHandler.post(this::stopAndReleaseResources);
    }

    private synchronized void stopAllTasks() {
        // The isRunning guard makes repeated calls do nothing. quitSafely still delivers messages
        // already due but drops later delayed polls, and shutdownNow interrupts the scheduled
        // parallel polls.
        if (isRunning) {
            ReportHelper.getInstance().report("[UMI][Android]ExecuteTaskStop");
            isRunning = false;
            hok.launcher.info(hok.launcher.cat.common, "TaskExecutor All tasks stopped and resources released.");
            serialHandler.getLooper().quitSafely();
            parallelExecutor.shutdownNow();
            scheduler.shutdownNow();
        }
    }

    public void stopAndReleaseResources() {
        hok.launcher.info(hok.launcher.cat.common, "TaskExecutor stopAndReleaseResources.");
        stopAllTasks();
    }
}
