/*
 * Stand-in for the game's native callbacks behind WEGWebBridge (libWEGWebSDK, which hands them on
 * to the engine's scripts; absent here): each call is logged and kept, in order, for the engine's
 * side to read.
 */
package standin.wegweb;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.tencent.weg.web.game.bridge.WEGWebBridge", isInAndroidSdk = false)
public class ShadowWEGWebBridge {
    private static final List<List<Object>> calls = new ArrayList<>();

    private static void keep(Object... call) {
        synchronized (calls) {
            calls.add(Arrays.asList(call));
        }
        Log.i("WEGWebBridge", "native " + Arrays.toString(call));
    }

    @Implementation
    protected static void dispatchWebEvent(int webId, String event, String data) {
        keep("dispatchWebEvent", webId, event, data);
    }

    @Implementation
    protected static void onJSCallback(int webId, long callbackId, String result) {
        keep("onJSCallback", webId, callbackId, result);
    }

    @Implementation
    protected static void onReport(int webId, String event, String data) {
        keep("onReport", webId, event, data);
    }

    @Implementation
    protected static void onLog(int level, String tag, String data) {
        keep("onLog", level, tag, data);
    }

    /** The calls of one native method so far, each as its arguments in order. */
    public static List<List<Object>> calls(String method) {
        List<List<Object>> result = new ArrayList<>();
        synchronized (calls) {
            for (List<Object> call : calls) {
                if (call.get(0).equals(method)) {
                    result.add(call.subList(1, call.size()));
                }
            }
        }
        return result;
    }

    public static void reset() {
        synchronized (calls) {
            calls.clear();
        }
    }
}
