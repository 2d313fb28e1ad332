package com.tencent.weg.web.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.bridge.BridgeJavaScriptInterface;
import com.tencent.weg.web.base.ui.WebPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the web container tests: the container as the game drives it: WEGWebSDK opens pages and floating views, pages call
 * the bridge through the WEGWebJSBridgeObject interface, answers come back through
 * evaluateJavascript. Robolectric's WebView runs no JavaScript, so the tests act as the page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebTestBase {
    protected static final String URL = "file:///tmp/weg/page.html";
    protected Activity game;
    protected Activity page;
    protected BaseWEGWebView web;
    protected WebView engine;
    private int nextCallbackId;

    @Before
    public void setUp() {
        init(new InitParams.Builder().setUseMultiProcess(false));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** (Re)starts the SDK in single-process mode with these init params. */
    protected static void init(InitParams.Builder params) {
        WEGWebSDK.release();
        idle();
        WEGWebSDK.init(ApplicationProvider.getApplicationContext(), params.setUseMultiProcess(false).build());
        idle();
    }

    @After
    public void tearDown() {
        WEGWebSDK.release();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a full page as the game does and keeps its Activity, web view and engine view. */
    protected int openPage(String json) {
        int id = WEGWebSDK.open(game, new PageStartupParams.Builder().fromJson(json).build());
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        idle();
        web = WebServiceManager.get(WebViewPoolService.class).getWebView(id);
        // the X5 web view is a frame around the system web view
        engine = web.getView() instanceof WebView ? (WebView) web.getView() : (WebView) ((ViewGroup) web.getView()).getChildAt(0);
        return id;
    }

    /** The page loads: the engine reports the start, the injected bridge script logs that it is ready. */
    protected void loadPage() {
        shadowOf(engine).getWebViewClient().onPageStarted(engine, URL, null);
        shadowOf(engine).getWebChromeClient().onConsoleMessage(new ConsoleMessage("WEG Web JS Bridge is ready", URL, 1, ConsoleMessage.MessageLevel.LOG));
        shadowOf(engine).getWebViewClient().onPageFinished(engine, URL);
        idle();
    }

    /** Sends a message as the page's window.wegWeb does. */
    protected void send(String type, String func, String params) {
        BridgeJavaScriptInterface bridge = (BridgeJavaScriptInterface) shadowOf(engine).getJavascriptInterface(BridgeJavaScriptInterface.bridgeName);
        bridge.invoke("{\"call_type\":\"" + type + "\",\"call_func\":\"" + func + "\",\"call_params\":" + params + ",\"callbackId\":\"" + (++nextCallbackId) + "\"}");
        idle();
    }

    /** Calls a bridge method and returns the answer handed to window.wegWeb.handleNativeCallback. */
    protected JSONObject call(String func, String params) throws Exception {
        send("call", func, params);
        String script = shadowOf(engine).getLastEvaluatedJavascript();
        String prefix = "window.wegWeb.handleNativeCallback(";
        JSONObject answer = new JSONObject(script.substring(script.indexOf(prefix) + prefix.length(), script.lastIndexOf(");")));
        assertEquals(String.valueOf(nextCallbackId), answer.getString("callbackId"));
        return answer;
    }

}
