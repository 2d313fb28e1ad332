package com.gcore.gcloud.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GCloud's lifecycle hub (the maker's SDK, not served). Plug-ins join by class name:
 * the hub creates one instance of each class that can be loaded and passes every lifecycle call on
 * to the observers that declare the matching public method. A class that can't be loaded or made
 * is logged and skipped; an observer that throws is logged, and the others still get the call.
 */
public class GCloudAppLifecycle {
    public static final GCloudAppLifecycle Instance = new GCloudAppLifecycle();
    private static final String TAG = "GCloudAppLifecycle";

    private final List<Object> observers = new ArrayList<>();

    public synchronized void addObserverByName(String className) {
        for (Object observer : observers) {
            if (observer.getClass().getName().equals(className)) {
                return;
            }
        }
        try {
            observers.add(Class.forName(className).getConstructor().newInstance());
        } catch (Throwable e) {
            Log.w(TAG, "observer " + className + " not added: " + e);
        }
    }

    private void forward(String name, Class<?>[] types, Object... args) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers);
        }
        for (Object observer : targets) {
            try {
                Method method = observer.getClass().getMethod(name, types);
                method.invoke(observer, args);
            } catch (NoSuchMethodException e) {
                // this observer does not follow that call
            } catch (Throwable e) {
                Log.e(TAG, observer.getClass().getName() + "." + name + " failed: " + e);
            }
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        forward("onCreate", new Class<?>[] {Activity.class, Bundle.class}, activity, savedInstanceState);
    }

    public void onCreate(Context context) {
        forward("onCreate", new Class<?>[] {Context.class}, context);
    }

    public void onStart() {
        forward("onStart", new Class<?>[0]);
    }

    public void onRestart() {
        forward("onRestart", new Class<?>[0]);
    }

    public void onResume() {
        forward("onResume", new Class<?>[0]);
    }

    public void onPause() {
        forward("onPause", new Class<?>[0]);
    }

    public void onStop() {
        forward("onStop", new Class<?>[0]);
    }

    public void onDestroy() {
        forward("onDestroy", new Class<?>[0]);
    }

    public void onNewIntent(Intent intent) {
        forward("onNewIntent", new Class<?>[] {Intent.class}, intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forward("onActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forward("onRequestPermissionsResult", new Class<?>[] {int.class, String[].class, int[].class},
                requestCode, permissions, grantResults);
    }
}
