package com.tencent.weg.web.api.webview;

/**
 * Controls a floating web view by its id.
 */
public interface IWebViewAction {
    void show(int webId);

    void hide(int webId);

    void remove(int webId);

    void resize(int webId, int width, int height);

    void move(int webId, int x, int y);
}
