/*
 * Routes log messages by level: the d variants write to logcat only after enableVerboseMode, while
 * the i, w, e and v variants pass a numeric level and the text to the native logger. dispatch
 * formats an id and function name and hands it to the registered observer only after
 * enableDebugMode. Every entry point drops a null message silently, and the exception variants
 * append a newline, a space and the exception's message before native logging.
 */
package com.valneria.apm.utils;

import android.util.Log;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.messageobserver.IMessageObserver;

public class TApmLogger {
    /**
     * Public and mutable, so other code can flip debug dispatch on or off directly as well as
     * through enableDebugMode.
     */
    public static boolean sEnableDebugLog = false;
    public static final String LOG_TAG = "valneria";
    private static boolean sVerboseMode = false;

    private static IMessageObserver sLogObserver;

    /**
     * Level codes passed to the native logger; note that v sends VITAL (5), not VERBOSE (1), which
     * is used only by d with an exception.
     */
    public static final int VERBOSE = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int VITAL = 5;


    /**
     * Only the first non-null observer is kept; later calls are ignored, so an observer cannot be
     * replaced once set.
     */
    public static void setLogObserver(IMessageObserver observer) {
        if (sLogObserver == null) {
            sLogObserver = observer;
        }
    }

    public static void enableVerboseMode() {
        sVerboseMode = true;
    }

    public static void enableDebugMode() {
        sEnableDebugLog = true;
    }

    public static boolean isDebugMode() {
        return sEnableDebugLog;
    }

    /**
     * For id 3 and func "start" the observer receives "[TApm]3__start".
     */
    public static void dispatch(int id, String func) {
        if (func == null) {
            return;
        }
        if (sEnableDebugLog) {
            doObserver(Log.ERROR, String.format("[TApm]%d__%s", id, func).toString(), null);
        }
    }

    public static void d(String msg) {
        if (msg == null) {
            return;
        }
        if (sVerboseMode) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void d(Exception e, String msg) {
        if (msg == null) {
            return;
        }
        if (sVerboseMode) {
            Log.d(LOG_TAG, msg);
        }
        // Native logging happens whatever the verbose setting is, so this variant always reaches
        // the native logger at VERBOSE level.
        msg += "\n " + e.getMessage();
        TApmNativeHelper.nativeLogger(VERBOSE, msg);
    }

    public static void w(String msg) {
        if (msg == null) {
            return;
        }
        TApmNativeHelper.nativeLogger(WARN, msg);
    }

    public static void w(Exception e, String msg) {
        if (msg == null) {
            return;
        }
        // Unlike the other native-only levels, this variant also writes the plain message to
        // logcat unconditionally.
        Log.w(LOG_TAG, msg);
        msg += "\n " + e.getMessage();
        TApmNativeHelper.nativeLogger(WARN, msg);
    }

    public static void i(String msg) {
        if (msg == null) {
            return;
        }
        TApmNativeHelper.nativeLogger(INFO, msg);
    }

    public static void i(Exception e, String msg) {
        if (msg == null) {
            return;
        }
        msg += "\n " + e.getMessage();
        TApmNativeHelper.nativeLogger(INFO, msg);
    }

    public static void v(String message) {
        if (message == null) {
            return;
        }
        TApmNativeHelper.nativeLogger(VITAL, message);
    }

    public static void e(String message) {
        if (message == null) {
            return;
        }
        TApmNativeHelper.nativeLogger(ERROR, message);
    }

    public static void e(Exception e, String msg) {
        if (msg == null) {
            return;
        }
        msg += "\n " + e.getMessage();
        TApmNativeHelper.nativeLogger(ERROR, msg);
    }

    private static void doObserver(int priority, String msg, Throwable e) {
        if (e != null) {
            msg += "\n" + Log.getStackTraceString(e);
        }
        // Reading the field into a local keeps the null check and the call on the same reference.
        IMessageObserver observer = sLogObserver;
        if (observer != null) {
            observer.onMessage(msg);
        }
    }
}
