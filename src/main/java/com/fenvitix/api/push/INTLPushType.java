package com.fenvitix.api.push;

public enum INTLPushType {
    REMOTE_NOTIFICATION_ClICK(1),
    REMOTE_NOTIFICATION_FOREGROUND(2);

    private final int value;

    INTLPushType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
