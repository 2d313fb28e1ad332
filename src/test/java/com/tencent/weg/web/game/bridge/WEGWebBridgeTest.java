package com.tencent.weg.web.game.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Job 1: the game drives pages and floating views through WEGWebBridge's statics, and what the
 * pages do comes back through the game's native callbacks on the game thread.
 */
public class WEGWebBridgeTest extends GameBridgeTestBase {
    private static final String URL = "file:///tmp/weg/game.html";

    @Test
    public void gameOpensPagesAndFloatsAndGetsTheirEventsResultsReportsAndLogs() throws Exception {
        assertEquals("2.0.2025082196", WEGWebBridge.getSDKVersion());
        int id = openPage(URL, "{}");
        WebView engine = engine(id);
        assertEquals(URL, shadowOf(engine).getLastLoadedUrl());
        loadPage(engine, URL);
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(id, "open_page", "")));

        // the page's script sends an event to the game
        invoke(engine, "event", "buy", "{\"item\":3}");
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(id, "buy", "{\"item\":3}")));

        // the game runs a script in the page and gets its result back with its callback id
        onGame(() -> WEGWebBridge.executeJavaScript(id, "1+1", 77L));
        assertEquals("1+1", shadowOf(engine).getLastEvaluatedJavascript());
        shadowOf(engine).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertTrue(reported("onJSCallback").contains(Arrays.asList(id, 77L, "2")));

        // and sends it an event
        onGame(() -> WEGWebBridge.sendEventToTargetWeb(id, "coins", "{\"n\":5}"));
        assertTrue(shadowOf(engine).getLastEvaluatedJavascript().contains("handleNativeEvent('coins',{\"n\":5})"));

        byte[] png = WEGWebBridge.getScreenshot(id);
        assertNotNull(png);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        // the container's monitoring and logs reach the game too
        assertTrue(hasReport("open_page"));
        assertFalse(reported("onLog").isEmpty());

        // debug mode: the debug entry can be hidden, and cleaning packages is confirmed by a toast
        onGame(() -> WEGWebBridge.toggleDebugEntryVisible(id, false));
        assertFalse(WEGWebBridge.isDebugEntryVisible(id));
        onGame(WEGWebBridge::cleanAllOfflinePackage);
        assertEquals("清除离线包成功", ShadowToast.getTextOfLatestToast());

        // the page closes itself
        invoke(engine, "call", "closePage", "{}");
        assertTrue(page.isFinishing());
        destroy(page);
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(id, "close_page", "")));

        // a floating view over the game
        int[] floatId = new int[1];
        onGame(() -> floatId[0] = WEGWebBridge.addWeb(300, 200, 10, 20, URL, "{}"));
        View container = game.findViewById(floatId[0]);
        assertNotNull(container);
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(floatId[0], "on_create", "")));
        onGame(() -> WEGWebBridge.setWebPositionAndSize(floatId[0], 40, 50, 400, 500));
        assertArrayEquals(new int[] {40, 50, 400, 500}, WEGWebBridge.getWebPositionAndSize(floatId[0]));
        onGame(() -> WEGWebBridge.hideWeb(floatId[0]));
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(floatId[0], "on_hide", "")));
        onGame(() -> WEGWebBridge.closeWeb(floatId[0]));
        assertNull(game.findViewById(floatId[0]));
        assertTrue(reported("dispatchWebEvent").contains(Arrays.asList(floatId[0], "on_destroy", "")));
    }

    private boolean hasReport(String event) {
        for (List<Object> report : reported("onReport")) {
            if (report.get(1).equals(event)) {
                return true;
            }
        }
        return false;
    }
}
