package com.tencent.weg.web.api.webview;

/**
 * One entry of a web view's history.
 */
public interface IWebHistoryItem {
    String getUrl();

    String getTitle();
}
