package com.caldavio.connect.jni;

public interface ErrorCallback {
    void onError(int code, String message);
}
