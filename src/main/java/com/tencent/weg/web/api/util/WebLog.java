/*
 * Routes log calls to different sinks depending on initialization. Until init has fetched a
 * WebLogService, every call goes straight to android.util.Log. After that, each call goes to the
 * service when it reports itself loggable, and also to InnerLog whenever the config service
 * enables inner logging, so a message may reach both sinks or neither. reset returns logging to
 * the android.util.Log path until init runs again.
 */
package com.tencent.weg.web.api.util;

import android.util.Log;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebLogService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志打印类
 */
public class WebLog {
    /**
     * Null means init has not run, and every logging method checks this first to choose its path.
     */
    private static WebLogService mLogService = null;

    /**
     * mIsInitialing keeps init from running twice at once. mIsInitialed lets the service path log
     * only after init has finished.
     */
    private static final AtomicBoolean mIsInitialed = new AtomicBoolean(false);
    private static final AtomicBoolean mIsInitialing = new AtomicBoolean(false);

    /**
     * Queried on every call, so a change in the config takes effect without re-initializing.
     */
    private static boolean useInnerLog() {
        return WebServiceManager.get(WebConfigService.class).isEnableInnerLog();
    }

    public static void init() {
        // Only the thread that wins this compare-and-set initializes. A concurrent caller returns
        // at once without waiting for it to finish.
        if (mIsInitialing.compareAndSet(false, true)) {
            // If the service is already set, only the flags need restoring.
            if (mLogService != null) {
                mIsInitialing.set(false);
                mIsInitialed.set(true);
                return;
            }
            mLogService = WebServiceManager.get(WebLogService.class);
            InnerLog.init();
            mIsInitialing.set(false);
            mIsInitialed.set(true);
            // Logged after the flags are set, so this message goes through the service path.
            WebLog.i("WebLog", "init complete");
        }
    }

    public static void reset() {
        mLogService = null;
        mIsInitialing.set(false);
        mIsInitialed.set(false);
    }

    public static void i(String tag, String msg) {
        if (mLogService == null) {
            Log.i(tag, msg);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.i(tag, msg);
            }
            if (useInnerLog()) {
                InnerLog.i(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (mLogService == null) {
            Log.d(tag, msg);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.d(tag, msg);
            }
            if (useInnerLog()) {
                InnerLog.d(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (mLogService == null) {
            Log.w(tag, msg);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.w(tag, msg);
            }
            if (useInnerLog()) {
                InnerLog.w(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (mLogService == null) {
            Log.w(tag, msg, tr);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.w(tag, msg, tr);
            }
            if (useInnerLog()) {
                InnerLog.w(tag, msg, tr);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (mLogService == null) {
            Log.e(tag, msg);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.e(tag, msg);
            }
            if (useInnerLog()) {
                InnerLog.e(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mLogService == null) {
            Log.e(tag, msg, tr);
        } else {
            if (mIsInitialed.get() && mLogService.isLoggable()) {
                mLogService.e(tag, msg, tr);
            }
            if (useInnerLog()) {
                InnerLog.e(tag, msg, tr);
            }
        }
    }
}
