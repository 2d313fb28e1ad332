package com.tencent.weg.web.base.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.base.WEGWebSDK;
import com.tencent.weg.web.base.WebTestBase;
import com.tencent.weg.web.base.webview.WebViewFactory;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events between the page and the native side.
 */
public class BridgeEventsTest extends WebTestBase {

    @Test
    public void pageEventsReachTheReceiverAndNativeEventsScriptsAndDataReachThePage() {
        List<String> received = new ArrayList<>();
        WebEventManager.registerGlobalEvent(WebEventReceiver.class, (WebEventReceiver) (webId, name, params) -> received.add(webId + " " + name + " " + params));
        int id = openPage("{\"url\":\"" + URL + "\"}");
        send("event", "buy", "{\"item\":7}");
        // the game module's page lifecycle events come first
        assertEquals(id + " buy {\"item\":7}", received.get(received.size() - 1));

        // an event sent before the bridge is ready waits for the page to finish loading
        WEGWebSDK.sendEventToTargetWebView(id, "score", "{\"s\":3}");
        idle();
        assertFalse(String.valueOf(shadowOf(engine).getLastEvaluatedJavascript()).contains("handleNativeEvent"));
        WEGWebSDK.injectData("{\"k\":1}");
        idle();
        shadowOf(engine).getWebViewClient().onPageStarted(engine, URL, null);
        assertEquals("window.__preInjectData__={\"k\":1}", shadowOf(engine).getLastEvaluatedJavascript());
        loadPage();
        assertEquals("window.wegWeb&&window.wegWeb.handleNativeEvent('score',{\"s\":3})", shadowOf(engine).getLastEvaluatedJavascript());
        WEGWebSDK.sendEventToAllWebView("all", "{}");
        idle();
        assertEquals("window.wegWeb&&window.wegWeb.handleNativeEvent('all',{})", shadowOf(engine).getLastEvaluatedJavascript());

        List<String> results = new ArrayList<>();
        WEGWebSDK.executeJavaScript(id, "document.title", (webId, result) -> results.add(webId + "=" + result));
        idle();
        assertEquals("document.title", shadowOf(engine).getLastEvaluatedJavascript());
        shadowOf(engine).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Shop\"");
        assertEquals(List.of(id + "=\"Shop\""), results);
    }

    @Test
    public void recyclingOneWebViewLeavesTheListenersOfOthers() throws Exception {
        BaseWEGWebView first = WebViewFactory.createWebView(game, new FloatStartupParams.Builder().build());
        BaseWEGWebView second = WebViewFactory.createWebView(game, new FloatStartupParams.Builder().build());
        List<IWebView> loads = new ArrayList<>();
        DefaultWebViewEvent firstListener = new DefaultWebViewEvent() {
            @Override
            public void onLoadStart(IWebView view, String url) {
                loads.add(first);
            }
        };
        DefaultWebViewEvent secondListener = new DefaultWebViewEvent() {
            @Override
            public void onLoadStart(IWebView view, String url) {
                loads.add(second);
            }
        };
        WebEventManager.registerEventWithLifecycle(first, WebViewEvent.class, firstListener);
        WebEventManager.registerEventWithLifecycle(second, WebViewEvent.class, secondListener);

        WebEventManager.get(WebViewLifecycleEvent.class).onRecycle(first);
        WebEventManager.get(WebViewEvent.class).onLoadStart(second, URL);
        assertEquals(List.of(second), loads);
        // a destroyed engine view names the container it sits in
        WebEventManager.get(WebViewLifecycleEvent.class).onDestroy(second.getWebView());
        WebEventManager.get(WebViewEvent.class).onLoadStart(second, URL);
        assertEquals(1, loads.size());
        // neither WebView is held once its listeners are gone
        Field repo = WebEventManager.class.getDeclaredField("mWebViewEventRepo");
        repo.setAccessible(true);
        Map<?, ?> held = (Map<?, ?>) repo.get(null);
        assertFalse(held.containsKey(first) || held.containsKey(second));
    }

    @Test
    public void aListenerOfTwoWebViewsStillHearsTheOneLeftWhenTheOtherIsRecycled() {
        BaseWEGWebView first = WebViewFactory.createWebView(game, new FloatStartupParams.Builder().build());
        BaseWEGWebView second = WebViewFactory.createWebView(game, new FloatStartupParams.Builder().build());
        List<IWebView> loads = new ArrayList<>();
        DefaultWebViewEvent listener = new DefaultWebViewEvent() {
            @Override
            public void onLoadStart(IWebView view, String url) {
                loads.add(view);
            }
        };
        WebEventManager.registerEventWithLifecycle(first, WebViewEvent.class, listener);
        WebEventManager.registerEventWithLifecycle(second, WebViewEvent.class, listener);

        WebEventManager.get(WebViewLifecycleEvent.class).onRecycle(first);
        WebEventManager.get(WebViewEvent.class).onLoadStart(second, URL);
        assertEquals(List.of(second), loads);
    }
}
