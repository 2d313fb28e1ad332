/*
 * Routes offline-package logging to WebLog and its events to the web monitor service.
 */
package com.tencent.weg.web.game.bridge;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.offlinepackage.api.ILogger;

public class OfflineResourceLogger implements ILogger {
    /**
     * Joined to each caller tag with one more space, so tag "Load" logs under "OfflinePackage
     * Load".
     */
    private static final String TAG = "OfflinePackage ";

    @Override
    public void i(String tag, String msg) {
        WebLog.i(TAG + " " + tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        WebLog.d(TAG + " " + tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        WebLog.w(TAG + " " + tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        WebLog.e(TAG + " " + tag, msg);
    }

    @Override
    public void onEvent(String key, String event) {
        // Fetches the monitor service on every call and passes key and event unchanged, with a
        // fixed first argument of 0.
        WebServiceManager.get(WebMonitorService.class).onReport(0, key, event);
    }
}
