package com.tencent.weg.web.api.webview;

import android.net.Uri;

import java.util.Map;

/**
 * A request a page makes.
 */
public interface IWebResourceRequest {
    Uri getUrl();

    String getMethod();

    boolean isForMainFrame();

    Map<String, String> getRequestHeaders();
}
