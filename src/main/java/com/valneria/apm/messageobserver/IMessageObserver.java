package com.valneria.apm.messageobserver;

/**
 * Receives the APM log messages that TApmLogger hands on.
 */
public interface IMessageObserver {
    void onMessage(String msg);
}
