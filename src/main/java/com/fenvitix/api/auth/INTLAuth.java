package com.fenvitix.api.auth;

import com.fenvitix.api.INTLSDK;

public class INTLAuth {
    /** Seconds the core waits for a channel's sign-in through its app. */
    public static int getPluginAuthOverTime(String packageName, int defaultSeconds) {
        return defaultSeconds;
    }

    /** Seconds the core waits for a sign-in through a web page. */
    public static int getPluginWebAuthOverTime(int defaultSeconds) {
        return defaultSeconds;
    }

    public static INTLAuthResult getAuthResult() {
        return INTLSDK.Auth.getAuthResult();
    }
}
