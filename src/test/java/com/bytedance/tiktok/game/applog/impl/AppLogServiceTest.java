package com.bytedance.tiktok.game.applog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.tiktok.game.api.TTGPSdk;
import com.bytedance.tiktok.game.api.model.AppConfig;
import com.bytedance.tiktok.game.api.model.TTGPResponse;
import com.bytedance.tiktok.game.applog.api.CommonParams;
import com.bytedance.tiktok.game.applog.api.IAppLogService;
import com.bytedance.tiktok.game.applog.api.event.GameInstallEvent;
import com.bytedance.tiktok.game.applog.api.event.GameLaunchEvent;
import com.bytedance.tiktok.game.applog.api.event.GameLoginEvent;
import com.bytedance.tiktok.game.applog.api.event.GameRegisterEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppLogServiceTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theGamesEventsGoToAppLogWithTheCommonParamsOnceTheDeviceIsRegistered() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("device_register")
                        ? "{\"device_id\":\"d-77\"}" : "{\"message\":\"success\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = ApplicationProvider.getApplicationContext();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        String domain = server.url("/").toString();
        info.metaData.putString("com.bytedance.tiktok.game.APPLOG_DOMAIN", domain.substring(0, domain.length() - 1));
        info.metaData.putString("com.bytedance.tiktok.game.APPLOG_APP_ID", "5150");

        List<TTGPResponse> inits = new ArrayList<>();
        TTGPSdk.init(app, new AppConfig("tt-app", "ck", "store"), null, inits::add);
        assertTrue(TTGPSdk.isInited());
        assertEquals("ok", inits.get(0).getCode());
        IAppLogService appLog = TTGPSdk.getService(IAppLogService.class);
        appLog.setCommonParams(new CommonParams("open-1", "user-1", null, null, null));
        appLog.onEvent(new GameInstallEvent(Collections.singletonMap("source", "store")));
        appLog.onEvent(new GameLaunchEvent());
        appLog.onEvent(new GameLoginEvent());
        appLog.onEvent(new GameRegisterEvent());
        appLog.flushAsync();

        RecordedRequest register = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/service/2/device_register/", register.getPath());
        assertEquals("5150", new JSONObject(register.getBody().readUtf8()).getJSONObject("header").getString("aid"));
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/service/2/app_log/", upload.getPath());
        JSONObject body = new JSONObject(upload.getBody().readUtf8());
        assertEquals("d-77", body.getJSONObject("header").getString("device_id"));
        JSONArray events = body.getJSONArray("event_v3");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            names.add(events.getJSONObject(i).getString("event"));
        }
        assertEquals("[ttgp_sdk_game_install, ttgp_sdk_game_launch, ttgp_sdk_game_login, ttgp_sdk_game_register]",
                names.toString());
        JSONObject install = events.getJSONObject(0).getJSONObject("params");
        assertEquals("store", install.getString("source"));
        assertEquals("open-1", install.getString("ttop_open_id"));
        assertEquals("tt-app", install.getString("ttop_app_id"));
        assertEquals("ck", install.getString("ttop_client_key"));
        assertEquals("d-77", appLog.getDeviceId());
    }
}
