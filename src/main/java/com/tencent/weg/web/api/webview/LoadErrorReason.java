package com.tencent.weg.web.api.webview;

/**
 * Why a page failed to load, as the error view shows it.
 */
public enum LoadErrorReason {
    LOAD_FAILED,
    NETWORK_UNAVAILABLE
}
