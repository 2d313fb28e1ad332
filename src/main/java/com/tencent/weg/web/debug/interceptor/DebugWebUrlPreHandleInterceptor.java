package com.tencent.weg.web.debug.interceptor;

import com.tencent.weg.web.api.interceptor.WebUrlPreHandleWebInterceptor;
import com.tencent.weg.web.api.util.WebLog;

/**
 * Debug variant of the url pre-handling: it logs each url to load and leaves it unchanged (null).
 */
public class DebugWebUrlPreHandleInterceptor implements WebUrlPreHandleWebInterceptor {
    private static final String TAG = "DebugWebUrlPreHandle";

    @Override
    public String preHandle(String url) {
        WebLog.d(TAG, "preHandle url=" + url);
        return null;
    }
}
