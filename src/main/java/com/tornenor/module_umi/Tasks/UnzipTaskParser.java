/*
 * Handles the "unzip" entry of each tick. On processing it updates the running state, formats the
 * entry's message and posts a progress event with a localized title and the progress value. On
 * finish it posts a completion event, and on error it posts an error event with the formatted
 * message. The entry is stored in a field before parsing because the callbacks take no arguments
 * and read it from there.
 */
package com.tornenor.module_umi.Tasks;

import logger.hok;

import com.tornenor.module_umi.Helper.Event;
import com.tornenor.module_umi.Helper.EventBus;
import com.tornenor.module_umi.Helper.RunningState;
import com.tornenor.module_umi.UI.Fragments.Progressbar.ProgressUpdateEventData;

import org.json.JSONObject;

import umi.api;

public class UnzipTaskParser extends TaskParser {
    private ProgressUpdateEventData postData;
    private JSONObject unzipData;

    public UnzipTaskParser() {

    }

    public void parseUnzipData(JSONObject data) {
        unzipData = data;
        // A new data object on every call means events posted on earlier ticks are not changed by
        // later ones.
        postData = new ProgressUpdateEventData();
        super.parseData(data, this::handleStarting, this::handleProcessing, this::handleFinished, this::handlePending);
    }

    private void handleStarting() {
        hok.launcher.info(hok.launcher.cat.common, "UMITask unzipTask handleStarting.");
    }

    private void handleProcessing() {
        RunningState.updateCurrentState(101);

        try {
            // A missing "progress" throws, so no progress event is posted for this tick.
            int progress = unzipData.getInt("progress");
            Object messageObj = unzipData.opt("message");

            String formattedMessage = "";
            // A JSON message goes through MessageParser, and a string message is used as it is.
            // Any other type, null, or a null parse result leaves the text empty.
            if (messageObj instanceof JSONObject) {
                String parsedMessage = MessageParser.getFormattedMessage((JSONObject) messageObj);
                if (parsedMessage != null) {
                    formattedMessage = parsedMessage;
                }
            }

            if (messageObj instanceof String) {
                formattedMessage = (String) messageObj;
            }
            hok.launcher.info(hok.launcher.cat.common, "UMITask unzipTask message : " + formattedMessage);
            String title = api.i18n_format("UnzipTask", "");
            postData.set(title, formattedMessage, progress);

            EventBus.getInstance().post(new Event("EventProgressUpdate", postData));
        } catch (Exception e) {
            hok.launcher.error(hok.launcher.cat.common, "UMITask unzipTask Processing exception is : " + e.getMessage());
        }
    }


    @Override
    protected void handleError(Object message) {
        super.handleError(message);
        hok.launcher.error(hok.launcher.cat.common, "UMITask unzipTask handleError post error message");
        // A non-JSON message, such as a plain string, is only logged and posts no error event.
        if (message instanceof JSONObject) {
            String formattedMessage = MessageParser.getFormattedMessage((JSONObject) message);
            if (formattedMessage != null) {
                EventBus.getInstance().post(new Event("EventUnzipTaskError", formattedMessage));
            }
        }
    }

    private void handleFinished() {
        // opt returns null when "message" is absent, and that null is what gets logged.
        Object messageObj = unzipData.opt("message");
        hok.launcher.info(hok.launcher.cat.common, "UMITask unzipTask FINISHED message : " + messageObj);
        EventBus.getInstance().post(new Event("EventUnzipTaskComplete", null));
    }

    private void handlePending() {
        hok.launcher.info(hok.launcher.cat.common, "UMITask unzipTask handlePending.");
    }
}
