/*
 * Removal filter that selects queued TimedTasks belonging to one owner queue, releasing each one's
 * key and value and cancelling its future as it selects it.
 */
package com.tencent.wechat.weappsdk;

public final class TaskRemovalFilter implements RemoveFilter {
    public final TaskQueue owner;

    @Override
    public final boolean remove(QueueNode node) {
        Runnable task = node.task;
        if (task instanceof TimedTask) {
            TimedTask timedTask = (TimedTask) task;
            boolean matches = timedTask.queue == this.owner;
            if (matches) {
                TaskQueue.release(timedTask.key, timedTask.value);
                // Passing false lets a task that is already running finish instead of being
                // interrupted.
                timedTask.future.cancel(false);
            }

            return matches;
        } else {
            return false;
        }
    }

    public TaskRemovalFilter(TaskQueue owner) {
        this.owner = owner;
    }
}
