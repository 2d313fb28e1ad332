/*
 * The extension layer's context: the host application and the host's side of the SDK, set once
 * by init (the host's wrapper calls it at start). Read as fields or through the getters.
 */
package com.tencent.wxa.extendbase;

import android.app.Application;

import org.json.JSONObject;

public final class WxaExtendBaseContxt {
    public static Application application;
    public static IMiniGameSdkInternalInterface miniGameSdkInternalApi;

    private WxaExtendBaseContxt() {
    }

    public static void init(Application app, IMiniGameSdkInternalInterface api) {
        application = app;
        miniGameSdkInternalApi = api;
    }

    public static Application getApplication() {
        return application;
    }

    public static IMiniGameSdkInternalInterface getMiniGameSdkInternalApi() {
        return miniGameSdkInternalApi;
    }

    /** Sends a JS event to a game through the host's side of the SDK. */
    public static void sendJSEvent(String wxaAppID, String eventName, JSONObject data) {
        miniGameSdkInternalApi.sendJSEventInternal(wxaAppID, eventName, data);
    }
}
