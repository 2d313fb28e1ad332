/*
 * Writes log lines through android.util.Log, prefixing each tag with P-Main: in the main process
 * and P-Web: elsewhere, so output from the two processes can be told apart. log maps a numeric
 * level onto the matching method. Levels other than DEBUG, INFO, WARN and ERROR, such as VERBOSE,
 * are dropped without output.
 */
package com.tencent.weg.web.base.service;

import android.util.Log;

import com.tencent.weg.web.api.service.WebLogService;
import com.tencent.weg.web.api.util.AppUtil;

public class DefaultWebLogService implements WebLogService {

    private static final String MAIN_TAG = "P-Main:";
    private static final String WEB_TAG = "P-Web:";

    @Override
    public void log(int logLevel, String tag, String msg) {
        if (logLevel == Log.DEBUG) {
            d(tag, msg);
        } else if (logLevel == Log.INFO) {
            i(tag, msg);
        } else if (logLevel == Log.WARN) {
            w(tag, msg);
        } else if (logLevel == Log.ERROR) {
            e(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        // The process is checked on each call. For example, tag WebLauncherService in a non-main
        // process logs as P-Web:WebLauncherService.
        Log.i((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.w((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.e((AppUtil.isInMainProcess() ? MAIN_TAG : WEB_TAG) + tag, msg, throwable);
    }

    @Override
    public boolean isLoggable() {
        // Always true, so callers never skip building messages on this service's account.
        return true;
    }
}
