package com.tencent.weg.web.api.bridge;

/**
 * MAIN runs a bridge method on the UI thread, ASYNC on a background thread.
 */
public enum APIScope {
    MAIN,
    ASYNC
}
