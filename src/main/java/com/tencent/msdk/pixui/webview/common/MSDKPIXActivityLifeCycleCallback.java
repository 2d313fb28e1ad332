/*
 * Application-level activity lifecycle listener that reports events of the platform's current
 * activity class to MSDKPIXLifeCycleManager, using the same map-then-notify pattern and keys as
 * the instrumentation hook. The class to match is read from MSDKPlatform.getActivity() on every
 * call, so events are dropped until that returns an activity. Resume, pause, stop and destroy are
 * also forwarded to the EmbedWebViewManager singleton after the lifecycle notification; start,
 * create and save-state are not.
 */
package com.tencent.msdk.pixui.webview.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.pixui.webview.embedwebview.EmbedWebViewManager;

import java.util.HashMap;
import java.util.Map;

public class MSDKPIXActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private, so instances are created only from within this package.
     */
    MSDKPIXActivityLifeCycleCallback() {
    }

    /**
     * Returns true (skip) when no platform activity is set or the given activity is not an
     * instance of its class, subclasses included.
     */
    private boolean isInterceptDispatch(Activity activity) {
        return MSDKPlatform.getActivity() == null || !MSDKPlatform.getActivity().getClass().isInstance(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        // intent里的extras也合并到bundle中
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle intentBundle = intent.getExtras();
            if (intentBundle != null) {
                // Extras are merged into the framework-supplied saved-state bundle, overwriting
                // equal keys; on a fresh launch bundle is null and the extras bundle is reported
                // in its place.
                if (bundle != null) {
                    bundle.putAll(intentBundle);
                } else {
                    bundle = intentBundle;
                }
            }
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        pixLifeCycleCache.put("bundle", bundle);
        // The map is cached before notifyLifeCycleEvent so the event's arguments are stored when
        // it is announced.
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityCreated,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityCreated);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityStarted,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityStarted);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityResumed,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityResumed);
        // The embedded web view manager is resumed only after the lifecycle listeners have been
        // notified of the resume.
        EmbedWebViewManager.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityPaused,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityPaused);
        // Pause, like resume, stop and destroy, reaches the web view manager after the lifecycle
        // notification, keeping the two in the same order for every forwarded event.
        EmbedWebViewManager.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityStopped,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityStopped);
        EmbedWebViewManager.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        pixLifeCycleCache.put("bundle", bundle);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivitySaveInstanceState,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivitySaveInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isInterceptDispatch(activity)) {
            return;
        }
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityDestroyed,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityDestroyed);
        // Matching is by class, so destroying any activity instance of the platform activity's
        // class also calls onDestroy on the web view manager singleton.
        EmbedWebViewManager.getInstance().onDestroy();
    }
}
