package com.calteza.module_launcher.Helper;

import logger.ccs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the launcher's reports, one HttpCallable each, on a single background thread, to the URL of the
 * setting "launcher_report_url". Without that setting nothing is sent.
 */
public class HttpHelper {
    private static HttpHelper instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "LauncherReport");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void post(String eventName, String fieldStr) {
        String url = ccs.get_settings_value_string("launcher_report_url", "");
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.submit(new HttpCallable(eventName, fieldStr, url));
    }

    /** Lets the reports already handed over finish; the next getInstance starts a new sender. */
    public void shutdown() {
        synchronized (HttpHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
        executor.shutdown();
    }
}
