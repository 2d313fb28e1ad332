/*
 * Base for a unit of work that an executor starts once and then polls through updateStatus until
 * the completion flag is set. Setting that flag logs and then calls onTaskComplete on the same
 * thread, so subclasses do their end-of-task work from whichever thread set it. The task type
 * tells the executor whether to hold the queue on this task (SERIAL) or poll it alongside the
 * tasks after it (PARALLEL).
 */
package com.tornenor.module_umi.Tasks;

import logger.hok;

public abstract class BasicTask {

    public enum TaskType {
        SERIAL,
        PARALLEL
    }
    private final TaskType taskType;
    private final String taskName;
    private String errorMessage;
    /**
     * volatile because the flag can be written on one thread (the polling thread, or the caller
     * when start fails) and read on another.
     */
    private volatile boolean taskCompletedOrError = false;
    /**
     * Set by subclasses when they start and subtracted from the current time to report how long
     * the task took.
     */
    private long startEpoch;

    public BasicTask(TaskType taskType, String taskName) {
        this.taskType = taskType;
        this.taskName = taskName;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isTaskCompletedOrError() {
        return taskCompletedOrError;
    }

    /**
     * onTaskComplete runs on every call, whatever status is passed in.
     */
    protected void setTaskCompletedOrError(boolean status) {
        taskCompletedOrError = status;
        hok.launcher.info(hok.launcher.cat.common, "BasicTask setTaskCompletedOrError with name : " + getTaskName());
        onTaskComplete();
    }

    /**
     * Returning false makes the executor log the error, end the task through
     * setTaskCompletedOrError and drop it without polling it.
     */
    abstract public boolean start();

    abstract public void updateStatus();

    abstract public void onTaskComplete();


    protected long getStartEpoch() {
        return startEpoch;
    }

    protected void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }


}
