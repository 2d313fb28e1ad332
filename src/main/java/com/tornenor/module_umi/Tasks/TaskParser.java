/*
 * Turns one subtask's status JSON into a callback by matching its "status" string to a TaskStatus.
 * Subclasses supply four Runnables and may override handleError. After a FINISHED or ERROR status
 * has been handled, later calls return at once, so each parser reports at most one terminal
 * outcome.
 */
package com.tornenor.module_umi.Tasks;

import logger.hok;

import org.json.JSONObject;

public abstract class TaskParser {

    private boolean isFinished = false;

    /**
     * Matching is an exact string comparison with getStatus(). An unknown string is logged and
     * treated as ERROR, which also closes the parser.
     */
    private TaskStatus getTaskStatusFromString(String status) {
        for (TaskStatus taskStatus : TaskStatus.values()) {
            if (taskStatus.getStatus().equals(status)) {
                return taskStatus;
            }
        }

        hok.launcher.error(hok.launcher.cat.common, "UMITask getTaskStatusFromString Unexpected status: " + status);
        return TaskStatus.ERROR;
    }

    protected void parseData(JSONObject data, Runnable onStarting, Runnable onProcessing, Runnable onFinished, Runnable onPending) {
        if (isFinished) {
            return;
        }

        try {
            TaskStatus status = getTaskStatusFromString(data.getString("status"));
            switch (status) {
                case INIT:
                    onStarting.run();
                    break;
                case PROCESSING:
                    onProcessing.run();
                    break;
                case FINISHED:
                    onFinished.run();
                    // The flag is set after the callback, so if onFinished throws, the catch logs
                    // it, the flag stays false and a later FINISHED runs it again.
                    isFinished = true;
                    break;
                case PENDING:
                // ABORT takes the same path as PENDING and leaves the parser open.
                case ABORT:
                    onPending.run();
                    break;
                case ERROR:
                    // Set before handleError, so a failing error handler still closes the parser.
                    isFinished = true;
                    handleError(data.opt("message"));
                    break;

            }
        } catch (Exception e) {

            hok.launcher.error(hok.launcher.cat.common, "UMITask parseData exception is : " + e.getMessage());
        }
    }

    protected void handleError(Object message) {
        hok.launcher.error(hok.launcher.cat.common, "UMITask handleError post error message");
    }


}
