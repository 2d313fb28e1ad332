package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. The engine is a host program and is not rebuilt:
 * this view renders nothing, keeps and logs each message the Java side sends to the engine, and
 * ignores lifecycle and input calls. What the engine calls in Java is called by runs and tests.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static String mNativeLibExtraPath;
    private static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /** The messages sent so far, each as {gameObject, method, message}. */
    public static List<String[]> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void SetVideoSplash() {}

    public void resume() {}

    public void pause() {}

    public void quit() {}

    public void lowMemory() {}

    public void windowFocusChanged(boolean hasFocus) {}

    public void configurationChanged(Configuration newConfig) {}

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
