package com.tencent.weg.web.api.service;

import com.tencent.weg.web.api.component.service.IWebService;

/**
 * Where the SDK's log lines go.
 */
public interface WebLogService extends IWebService {
    /** logLevel is an android.util.Log priority. */
    void log(int logLevel, String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    boolean isLoggable();
}
