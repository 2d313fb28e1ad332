package com.tencent.weg.web.api.webview;

/**
 * Gets the result of a script run in the web view with this id (the script's value as JSON).
 */
public interface IJSCallback {
    void onCallback(int webId, String result);
}
