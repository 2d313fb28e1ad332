package com.tencent.weg.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.FloatStartupParams;

import org.junit.Test;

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
}
