/*
 * Declares four log overloads, each taking message text together with a different mix of key,
 * type, code, value, error and flag.
 */
package com.tencent.wechat.weappsdk;

public interface LogSink {
    void log(int type, int code, long value, String key, String message);

    void log(int type, String message, Throwable error);

    void log(String key, int type, int code, long value, String message, boolean flag);

    void log(String key, String message);
}
