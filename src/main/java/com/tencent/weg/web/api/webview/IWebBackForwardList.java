/*
 * Read-only page history: the current entry and its index, the entry count, and entries by index.
 */
package com.tencent.weg.web.api.webview;

/**
 * 页面历史管理
 */
public interface IWebBackForwardList {

    IWebHistoryItem getCurrentItem();

    int getCurrentIndex();

    IWebHistoryItem getItemAtIndex(int index);

    int getSize();
}
