/*
 * Exposes static entry points that a Unity game calls to open, place, drive and close web views
 * and to manage offline packages, forwarding each call to WEGWebSDK or OfflinePackageSDK. init
 * must run first: it stores the debug flag, takes the calling thread's Looper as the game thread,
 * loads the native library if it is not yet mapped, registers the activity tracker and starts both
 * SDKs. Later calls that open web views or show toasts take their Activity from the shared
 * GameActivityManager. Results bound for the game, such as script callbacks, are posted back to
 * that game thread before they enter native code through the native methods declared at the end.
 */
package com.tencent.weg.web.game.bridge;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.util.JSONUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.base.WEGWebSDK;
import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WEGWebBridge {

    /**
     * Shared tracker that init registers for activity lifecycle callbacks; open calls and the
     * debug toasts use its current Activity, so they depend on init having run.
     */
    private static final GameActivityManager gameActivityManager = new GameActivityManager();

    private static final String SO_NAME = "WEGWebSDK";
    private static final String TAG = "WEGWebBridge";
    /**
     * Set by init and read by the two offline-package clean methods to decide whether to show a
     * toast.
     */
    private static final AtomicBoolean isDebug = new AtomicBoolean(false);
    /**
     * Handler on the Looper of the thread that called init; it stays null if that thread had no
     * Looper.
     */
    private static Handler gameHandler;

    /**
     * Loads the native library only when no line of this process's memory map contains its name,
     * so a library that is already loaded is not loaded again; any failure, such as an unreadable
     * map file or a missing library, is logged and swallowed.
     */
    private static void tryLoadSo() {
        final String SO_MAPS_ITEM = SO_NAME;
        File mapInfo = new File("/proc/self/maps");
        try (BufferedReader br = new BufferedReader(new FileReader(mapInfo))) {
            boolean hasFind = false;
            String str;
            while ((str = br.readLine()) != null) {
                if (str.contains(SO_MAPS_ITEM)) {
                    hasFind = true;
                }
            }
            if (!hasFind) {
                System.loadLibrary(SO_NAME);
            } else {
                Log.d(TAG, "weg web sdk so has load");
            }
        } catch (Throwable e) {
            Log.e(TAG, "load weg web sdk so failed", e);
        }

    }

    /**
     * Posts the runnable to the game thread; with no handler, because init has not run or ran on a
     * thread without a Looper, the runnable is silently dropped.
     */
    public static void runOnGameThread(Runnable runnable) {
        if (gameHandler != null) {
            gameHandler.post(runnable);
        }
    }

    /**
     * Java Side
     */
    public static void init(boolean isDebug, String params) {
        // The parameter shadows the field, hence the class-qualified name.
        WEGWebBridge.isDebug.set(isDebug);
        if (isDebug) {
            Log.i(TAG, "call init");
        }
        // Whichever thread calls init becomes the game thread for runOnGameThread.
        Looper gameLooper = Looper.myLooper();
        if (gameLooper != null) {
            gameHandler = new Handler(gameLooper);
        }
        // The native methods declared at the end need this library; calling them without it throws
        // UnsatisfiedLinkError.
        tryLoadSo();
        InitParams initParams = new InitParams.Builder().setDebuggable(isDebug).fromJson(params).build();
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        final Application application = UnityPlayer.currentActivity.getApplication();
        // Unregistering first stops a repeated init from registering the same tracker twice.
        application.unregisterActivityLifecycleCallbacks(gameActivityManager);
        application.registerActivityLifecycleCallbacks(gameActivityManager);
        WEGWebSDK.init(context, initParams);
        OfflinePackageSDK.init(context, new OfflineResourceLogger());
        if (isDebug) {
            Log.i(TAG, "call init complete");
        }
    }

    public static void release() {
        WEGWebSDK.release();
        OfflinePackageSDK.release();
    }

    public static String getSDKVersion() {
        return WEGWebSDK.getSDKVersion();
    }

    /**
     * The params JSON is applied to the builder before the explicit size, position and url
     * setters; the returned id is the webId that the other methods take.
     */
    public static int addWeb(int width, int height, int x, int y, String url, String params) {
        FloatStartupParams floatStartupParams =
                (FloatStartupParams) new FloatStartupParams.Builder().fromJson(params).setSize(width, height).setPosition(x, y)
                        .setUrl(url).build();
        return WEGWebSDK.open(gameActivityManager.getCurrentActivity(), floatStartupParams);
    }

    public static int openPage(String url, String params) {
        PageStartupParams pageStartupParams =
                (PageStartupParams) new PageStartupParams.Builder().fromJson(params).setUrl(url).build();
        return WEGWebSDK.open(gameActivityManager.getCurrentActivity(), pageStartupParams);
    }

    public static void hideWeb(int webId) {
        WEGWebSDK.hideWeb(webId);
    }

    public static void showWeb(int webId) {
        WEGWebSDK.showWeb(webId);
    }

    public static void loadUrl(int webId, String url) {
        WEGWebSDK.loadUrl(webId, url);
    }

    public static void reloadWeb(int webId) {
        WEGWebSDK.reloadWeb(webId);
    }

    public static void moveWeb(int webId, int x, int y) {
        WEGWebSDK.moveWeb(webId, x, y);
    }

    public static void resizeWeb(int webId, int width, int height) {
        WEGWebSDK.resizeWeb(webId, width, height);
    }

    public static void setWebPositionAndSize(int webId, int x, int y, int width, int height) {
        WEGWebSDK.setWebPositionAndSize(webId, x, y, width, height);
    }

    public static void setWebBackgroundColor(int webId, String color) {
        WEGWebSDK.setWebBackgroundColor(webId, color);
    }

    public static void closeWeb(int webId) {
        WEGWebSDK.closeWeb(webId);
    }

    public static void prepareWebView(int id, String params) {
        WEGWebSDK.prepareWebView(id, params);
    }

    public static void clearPreparedWebView() {
        WEGWebSDK.clearPreparedWebView();
    }

    public static void setOfflinePackageConfig(String config) {
        OfflinePackageSDK.setConfig(config);
    }

    /**
     * The outcome only surfaces as a short toast in debug mode; otherwise the boolean result is
     * discarded.
     */
    public static void cleanOfflinePackage(String name) {
        boolean result = OfflinePackageSDK.cleanPackage(name);
        if (isDebug.get()) {
            Toast.makeText(
                    gameActivityManager.getCurrentActivity(),
                    result ? "清除离线包成功" : "清除离线包失败",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public static void cleanAllOfflinePackage() {
        boolean result = OfflinePackageSDK.cleanAllPackage();
        if (isDebug.get()) {
            Toast.makeText(
                    gameActivityManager.getCurrentActivity(),
                    result ? "清除离线包成功" : "清除离线包失败",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public static boolean isDebugEntryVisible(int webId) {
        return WEGWebSDK.isDebugEntryVisible(webId);
    }

    public static void toggleDebugEntryVisible(int webId, boolean visible) {
        WEGWebSDK.toggleDebugEntryVisible(webId, visible);
    }

    public static void openWebViewBrowserDebug() {
        WEGWebSDK.toggleWebViewBrowserDebug(true);
    }

    public static void sendEventToAllWeb(String event, String data) {
        WEGWebSDK.sendEventToAllWebView(event, data);
    }

    public static void sendEventToTargetWeb(int target, String event, String data) {
        WEGWebSDK.sendEventToTargetWebView(target, event, data);
    }

    /**
     * The SDK's result callback is posted back to the game thread, where native onJSCallback
     * receives the webId, the caller's callbackId and the result data; the status is not passed
     * on, and with no game handler the result never reaches native code.
     */
    public static void executeJavaScript(int webId, String js, long callbackId) {
        WEGWebSDK.executeJavaScript(webId, js,
                (status, data) -> runOnGameThread(() -> onJSCallback(webId, callbackId, data)));
    }


    /**
     * Returns the web view's screenshot as PNG bytes, or null when the SDK returns no bitmap; the
     * bitmap is recycled after encoding, and the quality value of 100 has no effect on lossless
     * PNG.
     */
    public static byte[] getScreenshot(int webId) {
        Bitmap bitmap = WEGWebSDK.getScreenshot(webId);
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public static int[] getWebPositionAndSize(int webId) {
        return WEGWebSDK.getWebPositionAndSize(webId);
    }

    /**
     * config must be a JSON object string, which is turned into a string map; any failure while
     * parsing or applying it is only logged, and nothing else happens.
     */
    public static void setMultiLanguageConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            HashMap<String, String> map = JSONUtil.jsonToStringHashMap(json);
            WEGWebSDK.setMultiLanguageConfig(map);
        } catch (Throwable e) {
            WebLog.e(TAG, "parse multi language config failed");
        }
    }

    public static void injectDataToWeb(String config) {
        WEGWebSDK.injectData(config);
    }

    public static void enableInnerLog(boolean enable) {
        WEGWebSDK.enableInnerLog(enable);
    }



    /**
     * Java Call Native
     */
    public static native void dispatchWebEvent(int webId, String event, String data);

    /**
     * Called by executeJavaScript on the game thread to hand a script result back to the native
     * side together with the caller's callbackId.
     */
    public static native void onJSCallback(int webId, long callbackId, String result);

    public static native void onReport(int webId, String event, String data);

    public static native void onLog(int level, String tag, String data);
}
