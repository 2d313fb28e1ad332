/*
 * Receives update-task JSON status payloads and turns them into log entries and event-bus posts.
 * parseUpdateData stores the payload in updateData and creates a fresh ProgressUpdateEventData. It
 * then hands four handler references to the inherited parseData; every handler reads updateData,
 * so it must be assigned before that call. Processing posts EventProgressUpdate with a localized
 * title, the message and the progress, pending may post EventShowUpdateTips, and a JSON error
 * message posts EventUpdateTaskError after the base error handling runs. Starting and finished
 * only log.
 */
package com.tornenor.module_umi.Tasks;

import logger.LauncherLogConfig;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.RunningState;
import com.tornenor.module_umi.UI.Fragments.Progressbar.ProgressUpdateEventData;

import org.json.JSONObject;

import umi.api;

public class UpdateTaskParser extends TaskParser {

    /**
     * Payload of the latest parseUpdateData call; shared by all handlers, which read it instead of
     * taking a parameter.
     */
    private JSONObject updateData;
    private ProgressUpdateEventData postData;

    public void parseUpdateData(JSONObject data) {
        this.updateData = data;
        // A new event object per payload, so a ProgressUpdateEventData posted for an earlier
        // payload is not overwritten by a later one.
        postData = new ProgressUpdateEventData();
        parseData(
                data,
                this::handleStarting,
                this::handleProcessing,
                this::handleFinished,
                this::handlePending
        );
    }

    private void handleStarting() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handleStarting.");
    }

    private void handleProcessing() {
        RunningState.updateCurrentState(102);
        try {
            // getInt throws when progress is missing or not numeric; the catch below then logs the
            // exception and no progress event is posted.
            int currentItem = updateData.getInt("progress"); // 更新进度

            // opt returns null for a missing key, which matches neither instanceof check, so
            // message stays empty. Example: {"progress":40,"message":"Downloading"} posts progress
            // 40 with the text Downloading.
            Object updateMessage = updateData.opt("message");
            String message = "";

            // type is JSONObject or String
            if (updateMessage instanceof JSONObject) {
                String formattedMessage = MessageParser.getFormattedMessage((JSONObject) updateMessage);
                // A JSON message that MessageParser cannot format leaves the empty string, so the
                // event never carries a null message.
                if(formattedMessage != null) {
                    message = formattedMessage;
                }
            }

            if (updateMessage instanceof String) {
                message = (String) updateMessage;
            }

            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask message : " + message);

            String title = api.i18n_format("UpdateTask", "");

            postData.set(title, message, currentItem);
            EventBus.getInstance().post(new Event("EventProgressUpdate", postData));

        } catch (Exception e) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "UMITask updateTask Processing exception is : " + e.getMessage());
        }
    }

    @Override
    protected void handleError(Object errorMessage) {
        // Base handling runs first and the event below is only extra; a String or other non-JSON
        // error posts nothing here, and neither does a JSON message that formats to null.
        super.handleError(errorMessage);

        LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handleError post error message");
        if (errorMessage instanceof JSONObject) {
            String formattedMessage = MessageParser.getFormattedMessage((JSONObject) errorMessage);
            if (formattedMessage != null) {
                EventBus.getInstance().post(new Event("EventUpdateTaskError", formattedMessage));
            }
        }
    }

    private void handleFinished() {
        // Only logs; opt yields null when message is absent, which is logged as null.
        Object finishedMessage = updateData.opt("message");
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask FINISHED message : " + finishedMessage);
    }

    private void handlePending() {
        LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handlePending.");
        try {
            Object pendingMessage = updateData.opt("message");
            String errorMessage = "";

            // Unlike processing, a JSON message is not formatted here; only a String is logged and
            // anything else logs as empty.
            if (pendingMessage instanceof String) {
                errorMessage = (String) pendingMessage;
            }

            LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handlePending message : " + errorMessage);

            JSONObject customData = updateData.optJSONObject("custom");
            if (customData != null) {
                // The tips event needs a custom object whose recommended_update reads as true; a
                // missing custom object or missing key means no event.
                boolean recommendedUpdate = customData.optBoolean("recommended_update", false);
                LauncherLogConfig.launcher.info(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handlePending recommended_update : " + recommendedUpdate);
                if (recommendedUpdate) {
                    EventBus.getInstance().post(new Event("EventShowUpdateTips", null));
                }
            }


        } catch (Exception e) {
            LauncherLogConfig.launcher.error(LauncherLogConfig.launcher.cat.common, "UMITask updateTask handlePending exception is : " + e.getMessage());
        }
    }
}
