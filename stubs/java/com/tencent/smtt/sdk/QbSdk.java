/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.sdk;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/**
 * Start-up of the X5 core. There is no X5 core here: the environment always ends on the system
 * WebView, which initialisation reports to the callback.
 */
public class QbSdk {
    public static final String KEY_SET_SENDREQUEST_AND_UPLOAD = "SET_SENDREQUEST_AND_UPLOAD";
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean forcedSystemWebView;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void forceSysWebView() {
        forcedSystemWebView = true;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
