package com.tencent.weg.web.game.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.bridge.BridgeJavaScriptInterface;
import com.tencent.weg.web.base.ui.WebPageActivity;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageService;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageServiceDelegate;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.wegweb.ShadowWEGWebBridge;

/**
 * Base of the tests that drive the web container as the game does: the engine's thread calls
 * WEGWebBridge, whose native callbacks (the stand-in ShadowWEGWebBridge) keep what comes back.
 * The offline-package service is created first, so this one process plays its process too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameBridgeTestBase {
    protected Activity game;
    protected HandlerThread gameThread;
    protected WebPageActivity page;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    /** The init JSON the engine passes to WEGWebBridge.init. */
    protected String initJson() {
        return "{\"useMultiProcess\":false}";
    }

    @Before
    public void startGame() throws Exception {
        ShadowWEGWebBridge.reset();
        Robolectric.buildService(OfflinePackageService.class).create();
        game = start(Robolectric.buildActivity(Activity.class));
        UnityPlayer.currentActivity = game;
        gameThread = new HandlerThread("game");
        gameThread.start();
        onGame(() -> WEGWebBridge.init(true, initJson()));
        // the offline packages' resource manager starts a second after init
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopGame() throws Exception {
        OfflinePackageSDK.cleanAllPackage();
        WEGWebBridge.release();
        idle();
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
        idle();
        gameThread.quitSafely();
        // release ends the offline-package process, and with it its state: a later init starts it anew
        Field isInit = OfflinePackageServiceDelegate.class.getDeclaredField("mIsInit");
        isInit.setAccessible(true);
        ((AtomicBoolean) isInit.get(null)).set(false);
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        activities.add(controller);
        return controller.setup().get();
    }

    /** Ends an Activity that start() began, as Android does once it finished. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity) {
                activities.remove(controller);
                controller.pause().stop().destroy();
                idle();
                return;
            }
        }
    }

    /** Runs on the game thread and waits for it, the main looper running meanwhile. */
    protected void onGame(Runnable runnable) {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(gameThread.getLooper()).post(() -> {
            runnable.run();
            done.countDown();
        });
        try {
            for (int i = 0; i < 500 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
                idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 10 s) until the condition holds, the main looper and the game thread running. */
    protected void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            onGame(() -> { });
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** What the game's native callbacks got so far through one method, after the game thread ran. */
    protected List<List<Object>> reported(String method) {
        onGame(() -> { });
        return ShadowWEGWebBridge.calls(method);
    }

    /** Opens a page as the game does, from its thread; keeps the page's Activity once started. */
    protected int openPage(String url, String params) {
        int[] id = new int[1];
        onGame(() -> id[0] = WEGWebBridge.openPage(url, params));
        Intent intent = shadowOf(game).getNextStartedActivity();
        page = start(Robolectric.buildActivity(WebPageActivity.class, intent));
        idle();
        assertTrue(page.findViewById(id[0]) != null);
        return id[0];
    }

    protected static BaseWEGWebView web(int id) {
        return WebServiceManager.get(WebViewPoolService.class).getWebView(id);
    }

    protected static WebView engine(int id) {
        return (WebView) web(id).getView();
    }

    /** The page loads: the engine reports the start and the injected bridge script says it is ready. */
    protected static void loadPage(WebView engine, String url) {
        shadowOf(engine).getWebViewClient().onPageStarted(engine, url, null);
        shadowOf(engine).getWebChromeClient().onConsoleMessage(new ConsoleMessage("WEG Web JS Bridge is ready", url, 1, ConsoleMessage.MessageLevel.LOG));
        shadowOf(engine).getWebViewClient().onPageFinished(engine, url);
        idle();
    }

    /** The page's script sends a message as window.wegWeb does. */
    protected static void invoke(WebView engine, String type, String func, String params) {
        BridgeJavaScriptInterface bridge = (BridgeJavaScriptInterface) shadowOf(engine).getJavascriptInterface(BridgeJavaScriptInterface.bridgeName);
        bridge.invoke("{\"call_type\":\"" + type + "\",\"call_func\":\"" + func + "\",\"call_params\":" + params + ",\"callbackId\":\"1\"}");
        idle();
    }
}
