/*
 * File logger that appends timestamped lines to a per-process daily file and can export the log
 * folder as a zip to share. init resolves the directory and file name once on a background thread.
 * Every write is queued to a background thread, and writes made before init has finished are
 * dropped because the path fields are still null. exportLog zips the log directory into the temp
 * directory and opens a share chooser.
 */
package com.tencent.weg.web.api.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Log工具类
 */
public class InnerLog {

    public static final String TAG = "WEGWebLog";

    /**
     * Both path fields stay null until the background part of init runs; writeLogToFile checks
     * them before each write.
     */
    private static String LOG_DIRECTORY_NAME; // 日志文件存放的目录
    private static String LOG_FILE_NAME; // 日志文件的名称

    /**
     * Guards init so only the first call with a context schedules the setup.
     */
    private static final AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * Returns without setting the flag when there is no context, so a later call can still
     * initialise.
     */
    public static void init() {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return;
        }
        if (mInited.compareAndSet(false, true)) {
            UIUtil.runOnAsyncThread(() -> {
                LOG_DIRECTORY_NAME = FileUtil.getLogDir();
                LOG_FILE_NAME = FileUtil.createLogFileName();
                WebLog.i(TAG, "进程名：" + AppUtil.getProcessName() + " 日志记录器初始化完成，" +
                        "LOG_DIRECTORY_NAME=" + LOG_DIRECTORY_NAME + " LOG_FILE_NAME=" + LOG_FILE_NAME + " " +
                        new File(LOG_DIRECTORY_NAME).exists());
            });
        }
    }

    /**
     * Renders the full printed stack trace, including causes, as text for the log line.
     */
    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private static final String LEVEL_DEBUG = "DEBUG";
    private static final String LEVEL_INFO = "INFO";
    private static final String LEVEL_WARN = "WARN";
    private static final String LEVEL_ERROR = "ERROR";

    public static void i(String tag, String msg) {
        writeLogToFile(tag, LEVEL_INFO, msg);
    }

    public static void d(String tag, String msg) {
        writeLogToFile(tag, LEVEL_DEBUG, msg);
    }

    public static void w(Throwable tr) {
        writeLogToFile(TAG, LEVEL_WARN, getStackTrace(tr));
    }

    public static void w(String tag, String msg) {
        writeLogToFile(tag, LEVEL_WARN, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        writeLogToFile(tag, LEVEL_WARN, msg + "\n" + getStackTrace(tr));
    }

    public static void w(String tag, Throwable tr) {
        writeLogToFile(tag, LEVEL_WARN, getStackTrace(tr));
    }

    public static void e(String tag, String msg) {
        writeLogToFile(tag, LEVEL_ERROR, msg);
    }

    public static void e(String tag, Throwable tr) {
        writeLogToFile(tag, LEVEL_ERROR, getStackTrace(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        writeLogToFile(tag, LEVEL_ERROR, msg + "\n" + getStackTrace(tr));
    }

    public static void e(String msg) {
        writeLogToFile(TAG, LEVEL_ERROR, msg);
    }

    public static void e(Throwable e) {
        writeLogToFile(TAG, LEVEL_ERROR, getStackTrace(e));
    }

    /**
     * Each line has the form "yyyy-MM-dd HH:mm:ss LEVEL tag: message", e.g. "... ERROR AppUtil:
     * get processName failed". The directory and file are checked and re-created on every write,
     * so deleting them does not stop logging. Failures go only to logcat, not back into this file.
     */
    private static void writeLogToFile(String tag, String level, String message) {
        if (LOG_DIRECTORY_NAME == null || LOG_FILE_NAME == null) {
            return;
        }
        UIUtil.runOnAsyncThread(() -> {
            try {
                // 获取日志目录
                File logDirectory = new File(LOG_DIRECTORY_NAME);
                if (!logDirectory.exists()) {
                    if (!logDirectory.mkdirs()) {
                        Log.e(TAG, "Failed to create log directory");
                        return;
                    }
                }

                // 获取日志文件
                File logFile = new File(LOG_DIRECTORY_NAME, LOG_FILE_NAME);
                if (!logFile.exists()) {
                    if (!logFile.createNewFile()) {
                        Log.e(TAG, "Failed to create log file");
                        return;
                    }
                }

                // 追加写入日志
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String logTime = sdf.format(new Date());
                try (FileOutputStream fos = new FileOutputStream(logFile, true)) {
                    String formattedMessage = logTime + " " + level + " " + tag + ": " + message + "\n";
                    fos.write(formattedMessage.getBytes());
                }
            } catch (IOException e) {
                Log.e(TAG, "Error writing log to file", e);
            }
        });
    }

    /**
     * Zipping and sharing run off the main thread. The toast is posted back to the UI thread
     * because Toast must be shown from a thread with a looper.
     */
    public static void exportLog(final Activity activity) {
        WebLog.i(TAG, "开始导出日志");
        UIUtil.runOnAsyncThread(() -> {
            String sourcePath = FileUtil.getLogDir();
            File tempDir = FileUtil.getTempDir();
            String logFilePath = FileUtil.createLogExportFileName();
            File file = new File(tempDir, logFilePath);
            FileUtil.zipFolder(sourcePath, file.getAbsolutePath());
            FileUtil.shareFile(activity, file);
            activity.runOnUiThread(() ->
                    Toast.makeText(activity, "日志文件已保存到:" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show());
        });
    }
}
