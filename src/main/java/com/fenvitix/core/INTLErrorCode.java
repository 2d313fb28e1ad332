package com.fenvitix.core;

import android.util.SparseArray;

/** The messages of the result codes that the core and its plug-ins report. */
public class INTLErrorCode {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(-1, "Error");
        MESSAGES.put(0, "Success");
        MESSAGES.put(2, "Cancelled");
        MESSAGES.put(6, "Timeout");
        MESSAGES.put(7, "Not supported");
        MESSAGES.put(9, "Channel not configured");
        MESSAGES.put(10, "Need login");
        MESSAGES.put(11, "Invalid argument");
        MESSAGES.put(15, "App not installed");
        MESSAGES.put(16, "Google Play services not available");
        MESSAGES.put(17, "Not initialized");
        MESSAGES.put(26, "Denied");
        MESSAGES.put(1100, "Share failed");
        MESSAGES.put(9999, "Unknown error");
    }

    public static String get(int code) {
        return MESSAGES.get(code, "Error " + code);
    }
}
