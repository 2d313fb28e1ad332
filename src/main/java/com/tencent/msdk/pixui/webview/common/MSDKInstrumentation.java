/*
 * Instrumentation subclass that reports lifecycle steps of one watched activity class to
 * MSDKPIXLifeCycleManager. Each override first lets the base class run the activity's own
 * callback, then skips activities that are not instances of the watched activity's class. For
 * matching activities it packs the activity, plus the bundle for create and save-state, into a map
 * under the keys "activity" and "bundle", stores that map with cacheMethod for the event, and then
 * calls notifyLifeCycleEvent for the same event.
 */
package com.tencent.msdk.pixui.webview.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MSDKInstrumentation extends Instrumentation {
    /**
     * The class of this activity, not the instance itself, decides which activities are reported;
     * null turns every report off.
     */
    private Activity mWatchActivity = null;

    MSDKInstrumentation(Activity watchActivity) {
        super();
        mWatchActivity = watchActivity;
    }

    /**
     * True means skip. isInstance also accepts subclasses, so watching a base activity class
     * reports every activity that extends it, while an unrelated activity class is skipped.
     */
    private boolean isInterceptDispatch(Activity activity) {
        return mWatchActivity == null || !mWatchActivity.getClass().isInstance(activity);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // super runs before the filter so the activity's own onCreate always runs, reported or
        // not; the merge below therefore happens after onCreate has already read icicle.
        super.callActivityOnCreate(activity, icicle);
        if (isInterceptDispatch(activity)) {
            return;
        }
        // intent里的extras也合并到bundle中
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Intent extras are added into the saved-state bundle, overwriting keys of the
                // same name; with no saved state, as on a first launch, the extras bundle itself
                // is reported.
                if (icicle != null) {
                    icicle.putAll(bundle);
                } else {
                    icicle = bundle;
                }
            }
        }
        // A fresh map per event, so each cached entry holds only this call's activity and bundle.
        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        pixLifeCycleCache.put("bundle", icicle);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityCreated,
                pixLifeCycleCache);
        // cacheMethod is called before notifyLifeCycleEvent, so the map for this event is already
        // stored when the notification goes out.
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityCreated);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        if (isInterceptDispatch(activity)) {
            return;
        }

        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityDestroyed,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityDestroyed);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        super.callActivityOnStart(activity);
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
    public void callActivityOnStop(Activity activity) {
        super.callActivityOnStop(activity);
        if (isInterceptDispatch(activity)) {
            return;
        }

        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityStopped,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityStopped);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        if (isInterceptDispatch(activity)) {
            return;
        }

        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityResumed,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityResumed);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        super.callActivityOnPause(activity);
        if (isInterceptDispatch(activity)) {
            return;
        }

        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivityPaused,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivityPaused);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        super.callActivityOnSaveInstanceState(activity, outState);
        if (isInterceptDispatch(activity)) {
            return;
        }

        Map<String, Object> pixLifeCycleCache = new HashMap<>();
        pixLifeCycleCache.put("activity", activity);
        // outState is reported after the base call, by which point the activity has already
        // written its own state into it.
        pixLifeCycleCache.put("bundle", outState);
        MSDKPIXLifeCycleManager.cacheMethod(JSMessageDefine.LifeCycleMethod.onActivitySaveInstanceState,
                pixLifeCycleCache);
        MSDKPIXLifeCycleManager.notifyLifeCycleEvent(JSMessageDefine.LifeCycleMethod.onActivitySaveInstanceState);
    }
}
