package com.tencent.weg.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.ui.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    private Activity game;

    @Before
    public void setUp() {
        WEGWebSDK.init(ApplicationProvider.getApplicationContext(), new InitParams.Builder().setUseMultiProcess(false).build());
        idle();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        WEGWebSDK.release();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPageLoadsUrlInPooledWebViewAndBridgeGetsReady() {
        String url = "file:///tmp/weg/page.html";
        int id = WEGWebSDK.open(game, new PageStartupParams.Builder().fromJson("{\"url\":\"" + url + "\",\"defaultTitle\":\"T\"}").build());
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        idle();

        BaseWEGWebView webView = WebServiceManager.get(WebViewPoolService.class).getWebView(id);
        assertNotNull(webView);
        WebView engine = (WebView) webView.getView();
        assertEquals(url, shadowOf(engine).getLastLoadedUrl());

        shadowOf(engine).getWebViewClient().onPageStarted(engine, url, null);
        assertTrue(shadowOf(engine).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(engine).getLastLoadedUrl().contains("WEG Web JS Bridge is ready"));
        shadowOf(engine).getWebChromeClient().onConsoleMessage(new ConsoleMessage("WEG Web JS Bridge is ready", url, 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(webView.getValueStore().get("bridge_ready", Boolean.class, false));
        assertNotNull(page.findViewById(id));
    }
}
