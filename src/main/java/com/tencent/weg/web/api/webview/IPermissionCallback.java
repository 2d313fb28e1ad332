package com.tencent.weg.web.api.webview;

/**
 * Grants or denies the resources a page asked for (camera, microphone ...).
 */
public interface IPermissionCallback {
    void grant(String[] resources);

    void deny();
}
