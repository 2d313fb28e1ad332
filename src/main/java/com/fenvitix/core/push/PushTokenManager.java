package com.fenvitix.core.push;

import com.fenvitix.foundation.INTLLog;

/** Keeps the device's current push token. */
public class PushTokenManager {
    private static final PushTokenManager INSTANCE = new PushTokenManager();
    private String token = "";

    public static PushTokenManager getInstance() {
        return INSTANCE;
    }

    public synchronized void refreshToken(String newToken) {
        if (newToken != null && !newToken.equals(token)) {
            INTLLog.i("push token refreshed");
            token = newToken;
        }
    }
}
