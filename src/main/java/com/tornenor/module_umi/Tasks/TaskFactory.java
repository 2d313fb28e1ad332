/*
 * Builds tasks by kind. createTasksFromConfig returns a mutable one-element list holding a serial
 * UMITask, which suits TaskExecutor because it removes entries from the list it is given.
 */
package com.tornenor.module_umi.Tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskFactory {

    public enum TaskType {
        UMITASK,
    }

    /**
     * taskType picks the class, and type picks serial or parallel scheduling.
     */
    public static BasicTask createTask(TaskType taskType, BasicTask.TaskType type) {
        switch (taskType) {
            case UMITASK:
                return new UMITask(type, "UMITask");
            default:
                throw new IllegalArgumentException("Unknown task type");
        }
    }

    public static List<BasicTask> createTasksFromConfig() {
        List<BasicTask> tasks = new ArrayList<>();
        tasks.add(createTask(TaskType.UMITASK, BasicTask.TaskType.SERIAL));
        return tasks;
    }
}
