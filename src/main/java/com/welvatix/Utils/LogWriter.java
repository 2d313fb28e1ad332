/*
 * Sends a message to both the Android log and the hok launcher logger.
 */
package com.welvatix.Utils;

import android.util.Log;

import logger.hok;

public class LogWriter {
    public static void writeLog(String log){
        Log.i("", log);
        hok.launcher.info(hok.launcher.cat.common, "HOK_JAVA : " + "{0}.", log);
    }
}
