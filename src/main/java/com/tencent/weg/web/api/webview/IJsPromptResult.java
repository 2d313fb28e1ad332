package com.tencent.weg.web.api.webview;

/**
 * Answers a page's prompt dialog with the text entered.
 */
public interface IJsPromptResult extends IJsResult {
    void confirm(String result);
}
