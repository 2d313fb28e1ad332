/*
 * The result of one CustomCallable: the task index and a status code, where 0 means success.
 */
package com.calteza.module_launcher.DCMPS;

public class TaskResult {
    int taskId;
    int code;

    TaskResult(int id, int taskCode) {
        taskId = id;
        code = taskCode;
    }
}
