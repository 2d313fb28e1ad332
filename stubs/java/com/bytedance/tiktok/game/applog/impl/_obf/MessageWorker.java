/*
 * Stand-in for the AppLog analytics core (ByteDance's, not served) that the TikTok game SDK ships obfuscated: the thread that registers the
 * device and sends the queued events (message 14 flushes them) to the first app_log url that takes them.
 */
package com.bytedance.tiktok.game.applog.impl._obf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class MessageWorker {
    static final int REGISTER = 1;
    static final int EVENT = 2;
    static final int FLUSH = 14;

    public final Handler handler;
    private final AppLog core;
    private final JSONArray pending = new JSONArray();

    MessageWorker(AppLog core) {
        this.core = core;
        HandlerThread thread = new HandlerThread("AppLog");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == REGISTER) {
                    register();
                } else if (msg.what == EVENT) {
                    pending.put(msg.obj);
                } else if (msg.what == FLUSH) {
                    flush();
                }
            }
        };
    }

    private void register() {
        UriConfig uris = core.config.uriConfig;
        if (uris.networkConfig == null || !uris.networkConfig.registerDevice) {
            return;
        }
        try {
            JSONObject body = new JSONObject().put("header", core.headerManager.deviceHeader.getHeader());
            String deviceId = new JSONObject(post(uris.networkConfig.hosts.registerUrl, body)).optString("device_id");
            if (!deviceId.isEmpty()) {
                core.deviceId = deviceId;
                core.headerManager.deviceHeader.getHeader().put("device_id", deviceId);
            }
        } catch (Exception e) {
            Logger.getInstance().log(6, "AppLog", "device register failed: {}", new Object[] {e});
        }
    }

    private void flush() {
        if (pending.length() == 0) {
            return;
        }
        String[] urls = core.config.uriConfig.appLogUrls;
        for (int attempt = 0; attempt <= (NetworkTuning.retryEnabled ? NetworkTuning.retryCount : 0); attempt++) {
            for (String url : urls) {
                try {
                    post(url, new JSONObject().put("header", core.headerManager.deviceHeader.getHeader())
                            .put("event_v3", pending));
                    for (int i = pending.length() - 1; i >= 0; i--) {
                        pending.remove(i);
                    }
                    return;
                } catch (Exception e) {
                    Logger.getInstance().log(6, "AppLog", "upload to {} failed: {}", new Object[] {url, e});
                }
            }
        }
    }

    private static String post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout((int) NetworkTuning.timeoutMs);
        connection.setReadTimeout((int) NetworkTuning.timeoutMs);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
