/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: device registration and
 * event upload as JSON over HTTP to the urls of its UriConfig, through its MessageWorker thread.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    public static final AppLog instance = new AppLog();

    public boolean encryptEnabled;
    public boolean autoTrackEnabled;
    public boolean crashEnabled;
    public final FeatureConfig featureConfig = new FeatureConfig();
    public final HeaderManager headerManager = new HeaderManager();
    public volatile String appId;
    public volatile String deviceId;
    public volatile MessageWorker messageWorker;
    volatile InitConfig config;

    private AppLog() {
    }

    /** Starts the core with its settings: the device is registered, then events go out on each flush. */
    public static synchronized void init(Context context, InitConfig config) {
        if (config == null || TextUtils.isEmpty(config.appId) || config.uriConfig == null) {
            throw new IllegalArgumentException("AppLog needs an app id and its urls");
        }
        instance.config = config;
        instance.appId = config.appId;
        instance.headerManager.create(context, config);
        if (instance.messageWorker == null) {
            instance.messageWorker = new MessageWorker(instance);
        }
        instance.messageWorker.handler.sendEmptyMessage(MessageWorker.REGISTER);
    }

    /** Queues an event; it goes out with the next flush. */
    public void onEvent(String eventName, JSONObject params) {
        MessageWorker worker = messageWorker;
        if (worker == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("params", params == null ? new JSONObject() : params);
            event.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        worker.handler.obtainMessage(MessageWorker.EVENT, event).sendToTarget();
    }
}
