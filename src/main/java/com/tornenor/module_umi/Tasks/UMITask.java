/*
 * Serial task that drives the umi API. start builds a JSON task description and a set of task
 * types from UMITaskConfig and calls api.begin. Each poll calls api.tick, reads the per-subtask
 * array, sends "unzip" and "update" entries to their parsers, and marks the task complete once
 * every entry reports "finished". Completion ends the API session, reports the run time and posts
 * the event that lets the next stage load. The parsers are created in start, so updateStatus needs
 * a successful start first.
 */
package com.tornenor.module_umi.Tasks;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.ReportHelper;
import com.tornenor.module_umi.Utils.TimeUtils;

import java.util.EnumSet;

import org.json.JSONObject;

import umi.api;
import umi.task_type;

public class UMITask extends BasicTask {
    /**
     * Matched against each subtask's "name" in the tick result.
     */
    private final String taskUnzip = "unzip";
    private final String taskUpdate = "update";

    private UpdateTaskParser updateTaskParser;
    private UnzipTaskParser unzipTaskParser;

    public UMITask(TaskType taskType, String taskName) {
        super(taskType, taskName);

        String version = api.version();
        hok.launcher.info(hok.launcher.cat.common, "UMITask umi version is : " + version);
    }

    @Override
    public boolean start() {

        TimeUtils.getInstance().recordAndPrintAppElapsedTime("UMITask");

        // Stamped before any check, so the completion report has a start time even when start
        // fails.
        setStartEpoch(System.currentTimeMillis());

        // getTaskString is called before getTaskTypeSet because it can change the update flag that
        // getTaskTypeSet reads.
        String taskString = UMITaskConfig.getInstance().getTaskString();
        EnumSet<task_type> tasks = UMITaskConfig.getInstance().getTaskTypeSet();

        // getTaskString returns an empty string when building the JSON failed.
        if (taskString.isEmpty()) {
            hok.launcher.error(hok.launcher.cat.common, "UMITask createTaskString is empty, abort.");
            return false;
        }

        boolean hasBegin = api.begin(tasks, taskString);
        if (!hasBegin) {
            hok.launcher.error(hok.launcher.cat.common, "UMITask umi.api.begin Failed!");
            return false;
        }

        // New parsers on each start, so each begins with its finished flag cleared.
        updateTaskParser = new UpdateTaskParser();
        unzipTaskParser = new UnzipTaskParser();

        return true;
    }

    @Override
    public void updateStatus() {
        long start = System.currentTimeMillis();
        try {
            String _tick_result = api.tick();
            JSONObject json = new JSONObject(_tick_result);
            // Example: two entries, unzip "finished" and update "processing", give finished_count
            // 1 of 2 and the task is not done. When both report "finished", 2 == 2 and it
            // completes. An empty array gives 0 == 0 and completes at once.
            int task_count = json.getJSONArray("tasks").length();

            int finished_count = 0;
            int error_count = 0;
            for (int i = 0; i < task_count; ++i) {
                JSONObject task = json.getJSONArray("tasks").getJSONObject(i);
                String status = task.getString("status");
                String name = task.getString("name");
                if (status.equals("finished")) {
                    ++finished_count;
                } else if (status.equals("error")) {
                    // getInt throws if error_code is missing, which skips the rest of this tick
                    // through the catch below.
                    int error_code = task.getInt("error_code");
                    hok.launcher.error(hok.launcher.cat.common, "updateStatus error name : " + name + " code :" + error_code);
                    ReportHelper.getInstance().report("[UMI][Android]ErrorExecuteTask", name, error_code);
                    ++error_count;
                }

                // Parsers see every status, including finished and error, so each can fire its
                // terminal callback once.
                if (name.equals(taskUnzip)) {
                    unzipTaskParser.parseUnzipData(task);
                }

                if (name.equals(taskUpdate)) {
                    updateTaskParser.parseUpdateData(task);
                }

            }

            // An entry in error is not counted as finished, so it keeps the task from completing.
            // Only the log below reflects it.
            if (finished_count == task_count) {
                hok.launcher.info(hok.launcher.cat.common, "Finished! cost:" + (System.currentTimeMillis() - getStartEpoch()) + "ms");
                // onTaskComplete runs right here on the polling thread, so api.end is called
                // before the executor's next check removes the task.
                setTaskCompletedOrError(true);
            }

            if (error_count > 0) {
                hok.launcher.error(hok.launcher.cat.common, "Error! cost:" + (System.currentTimeMillis() - getStartEpoch()) + "ms");
            }

        } catch (Throwable e) {
            ReportHelper.getInstance().report("[UMI][Android]ExceptionExecuteTask", e.getMessage());
            hok.launcher.error(hok.launcher.cat.common, "Exception occured in umi_tick:" + e.getClass() + ", message:" + e.getMessage());
        }
        long end = System.currentTimeMillis();
        hok.launcher.info(hok.launcher.cat.common, "Task update epoch spend time : " + (end - start) + "ms");
    }

    @Override
    public void onTaskComplete() {
        hok.launcher.info(hok.launcher.cat.common, "UMI Task complete.");
        // The executor marks a failed start complete, so this also runs after start returned
        // false.
        api.end();
        TimeUtils.getInstance().printElapsedTime("UMITask");
        long newRuntime = System.currentTimeMillis() - getStartEpoch();
        ReportHelper.getInstance().report("[UMI][Android]ExecuteTaskComplete", newRuntime);
        EventBus.getInstance().post(new Event("EventShouldLoadUnity", null));
    }
}
