package com.caldavio.connect.jni;

/**
 * Wrapper class for Android resource IDs used by SDK.
 */
public final class R {
    private R() {}
}
