package com.tencent.weg.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.interceptor.WebBridgePermissionInterceptor;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.base.ui.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebContainerTest extends WebTestBase {

    @Test
    public void openPageLoadsUrlInPooledWebViewAndBridgeGetsReady() {
        int id = openPage("{\"url\":\"" + URL + "\"}");
        assertNotNull(page.findViewById(id));
        assertEquals(URL, shadowOf(engine).getLastLoadedUrl());

        shadowOf(engine).getWebViewClient().onPageStarted(engine, URL, null);
        assertTrue(shadowOf(engine).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(engine).getLastLoadedUrl().contains("window.wegWeb = wegWeb"));
        assertFalse(web.getValueStore().get("bridge_ready", Boolean.class, false));
        shadowOf(engine).getWebChromeClient().onConsoleMessage(new ConsoleMessage("WEG Web JS Bridge is ready", URL, 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(web.getValueStore().get("bridge_ready", Boolean.class, false));
    }

    @Test
    public void floatingWebIsAddedToTheGameWindowMovedResizedAndClosed() throws Exception {
        int id = WEGWebSDK.open(game, new FloatStartupParams.Builder().fromJson("{\"url\":\"" + URL + "\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}").build());
        idle();
        View container = game.findViewById(id);
        assertEquals(game.getWindow().getDecorView(), container.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(20, params.topMargin);
        web = WebServiceManager.get(WebViewPoolService.class).getWebView(id);
        assertEquals(URL, shadowOf((WebView) web.getView()).getLastLoadedUrl());

        WEGWebSDK.setWebPositionAndSize(id, 40, 50, 400, 500);
        idle();
        params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(500, params.height);
        // the page itself resizes and removes its floating view through the bridge
        engine = (WebView) web.getView();
        call("setWebViewSize", "{\"width\":320,\"height\":240}");
        idle();
        assertEquals(240, container.getLayoutParams().height);
        call("removeWeb", "{}");
        idle();
        assertNull(game.findViewById(id));
        assertNull(WebServiceManager.get(WebViewPoolService.class).getWebView(id));
    }

    @Test
    public void x5EngineRunsThePageAndTheBridgeToo() throws Exception {
        init(new InitParams.Builder().setUseX5(true));
        openPage("{\"url\":\"" + URL + "\"}");
        assertTrue(web.getView() instanceof com.tencent.smtt.sdk.WebView);
        assertEquals(URL, shadowOf(engine).getLastLoadedUrl());
        assertTrue(engine.getSettings().getUserAgentString().contains("WegBrowser/"));
        loadPage();
        assertTrue(web.getValueStore().get("bridge_ready", Boolean.class, false));
        assertEquals("Android", call("getSystemInfo", "{}").getJSONObject("data").getString("platform"));
    }

    @Test
    public void urlsOutsideTheWhiteListOrInTheBlackListAreNotLoaded() {
        init(new InitParams.Builder().setLoadWhiteList(new String[]{"^https://good\\.example/"}).setLoadBlackList(new String[]{"/private/"}));
        openPage("{\"url\":\"https://good.example/a\"}");
        assertEquals("https://good.example/a", shadowOf(engine).getLastLoadedUrl());

        web.loadUrl("https://other.example/a");
        web.loadUrl("https://good.example/private/b");
        assertEquals("https://good.example/a", shadowOf(engine).getLastLoadedUrl());
        assertTrue(web.getUIPresenter().getErrorView().isVisible());
        // a page on a black-listed url may not call the bridge
        assertFalse(WebInterceptorManager.get(WebBridgePermissionInterceptor.class).hasPermission(web, "https://good.example/private/b", "getSystemInfo"));

        // the storage switch turns the check off
        WebServiceManager.get(WebStorageService.class).putBoolean("global_intercept_url", false);
        web.loadUrl("https://other.example/a");
        assertEquals("https://other.example/a", shadowOf(engine).getLastLoadedUrl());
        WebServiceManager.get(WebStorageService.class).remove("global_intercept_url");
    }

    @Test
    public void aPageStartedWithoutStartupParamsClosesAtOnce() {
        Activity started = Robolectric.buildActivity(WebPageActivity.class, new Intent(game, WebPageActivity.class)).create().get();
        assertTrue(started.isFinishing());
    }
}
