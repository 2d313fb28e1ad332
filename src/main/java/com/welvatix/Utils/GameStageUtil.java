/*
 * Records app-launch milestones as timestamped lines in launch_stage_record.txt under the app's
 * files directory. The path is held in static state that only RecordApplicationInit sets. Stages
 * recorded before that call are dropped silently. Each process writes a "###" separator before its
 * first record, so the file, which is appended to across launches, splits into one block per
 * launch.
 */
package com.welvatix.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class GameStageUtil {
    /**
     * Static, so the separator is written once per process, not once per call.
     */
    private static boolean isFirstLine = true;
    private static String recordFilePath = null;

    public static void RecordApplicationInit(Context context) {
        Log.i("HOK_JAVA", "[GameStageUtil] RecordApplicationInit");
        InitRootDir(context);
        AppendStageRecordToFile("ApplicationInit");
    }

    public static void RecordActivityOnCreate(Activity activity, Bundle savedInstanceState) {
        // The %b values say whether each argument is null, so "true" means null.
        LogWriter.writeLog(String.format("[GameStageUtil] RecordActivityOnCreate activity=%b, bundle=%b", activity == null, savedInstanceState == null));
        // A null bundle means a fresh creation. Recreations that restore state are not recorded.
        if (activity != null && savedInstanceState == null) {
            AppendStageRecordToFile("ActivityOnCreate");
        }
    }

    public static void RecordCloseVideo() {
        LogWriter.writeLog("[GameStageUtil] RecordCloseVideo");
        AppendStageRecordToFile("CloseVideo");
    }

    private static void InitRootDir(Context context) {
        if (context == null) {
            return;
        }
        File root = context.getFilesDir();
        if (root == null) {
            return;
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        // Every later append depends on this being set. If context or getFilesDir() is null, the
        // path stays null and nothing is ever written.
        recordFilePath = root.getAbsolutePath() + "/launch_stage_record.txt";
        LogWriter.writeLog("[GameStageUtil] InitRootDir recordFilePath = " + recordFilePath);
    }

    private static void AppendStageRecordToFile(String prefix) {
        try {
            if (recordFilePath == null || recordFilePath.isEmpty()) {
                return;
            }

            // Each line reads as "<stage>,<epoch millis>", for example "CloseVideo,1700000000000".
            String content = String.format("%s,%s\n", prefix, System.currentTimeMillis());
            // Opened in append mode, so earlier launches' records are kept.
            try (FileWriter fileWriter = new FileWriter(recordFilePath, true)) {
                if (isFirstLine) {
                    fileWriter.write("###\n");
                }
                isFirstLine = false;
                fileWriter.write(content);
            }
            LogWriter.writeLog("[GameStageUtil] AppendStageRecordToFile content = " + content);
        } catch (IOException ep) {
            LogWriter.writeLog("[GameStageUtil] AppendStageRecordToFile error = " + ep.getMessage());
        }
    }
}
