package com.fenvitix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.auth.INTLAuthPluginResult;
import com.fenvitix.common.DiscordUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DiscordAuthTest extends IntlTestSupport {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<DiscordCallbackActivity> callbackPage;
    private Uri authorize;

    @Before
    public void signInStarts() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        startMain("DISCORD_APP_ID = 123\nDISCORD_API_URL = " + server.url("/api"));
        INTLSDK.Auth.login("Discord", "", "");
        Intent start = nextStarted();
        assertEquals("discord_login", start.getStringExtra("action"));
        callbackPage = Robolectric.buildActivity(DiscordCallbackActivity.class, start).create();
        authorize = nextStarted().getData();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void redirect(String query) {
        callbackPage.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("sgameglobal-discord://oauth2/callback?state=" + authorize.getQueryParameter("state") + query)));
    }

    @Test
    public void theRedirectsCodeIsExchangedForTheTokensThatSignInReports() throws Exception {
        assertEquals(server.url("/api/oauth2/authorize").toString(), authorize.buildUpon().clearQuery().build().toString());
        assertEquals("123", authorize.getQueryParameter("client_id"));
        assertEquals("sgameglobal-discord://oauth2/callback", authorize.getQueryParameter("redirect_uri"));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"at\",\"token_type\":\"Bearer\","
                + "\"expires_in\":604800,\"refresh_token\":\"rt\",\"scope\":\"identify\"}"));

        redirect("&code=abc");

        RecordedRequest exchange = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/oauth2/token", exchange.getPath());
        Uri form = Uri.parse("?" + exchange.getBody().readUtf8());
        assertEquals("abc", form.getQueryParameter("code"));
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(form.getQueryParameter("code_verifier").getBytes(StandardCharsets.US_ASCII));
        assertEquals(authorize.getQueryParameter("code_challenge"),
                Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));

        INTLAuthPluginResult login = (INTLAuthPluginResult) last(106);
        assertNotNull(login);
        JSONObject data = new JSONObject(login.plugin_data_);
        assertEquals("at", data.getString("access_token"));
        assertEquals("rt", data.getString("refresh_token"));
        assertEquals(604800, data.getLong("expires_in"));
        assertEquals(26, login.channelid_);
        assertEquals("at", DiscordUtil.getWrapper().getStorageManager().loadAuthorization().getAccessToken());
    }

    @Test
    public void aRefusedAuthorizationIsACancel() throws Exception {
        redirect("&error=access_denied");
        assertEquals(2, last(101).ret_code_);
        assertTrue(callbackPage.get().isFinishing());
    }

    @Test
    public void aFailedExchangeIsAnErrorAndSoIsARepeatedRedirect() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_grant\"}"));
        redirect("&code=abc");
        assertEquals(9999, last(101).ret_code_);
        assertEquals(1, results.size());

        redirect("&code=again");
        last(101);
        assertEquals("a repeated redirect has no exchange left: one error", 2, results.size());
    }
}
