/*
 * Records live activities in creation order through lifecycle callbacks so other code can fetch
 * the latest one still alive. Activities are appended when created and removed when destroyed.
 * getCurrentActivity returns the last entry, or UnityPlayer.currentActivity when the list is
 * empty. The list is static, so it is shared by every registered instance.
 */
package com.tencent.weg.web.game.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.weg.web.api.util.WebLog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class GameActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "GameActivityManager";

    private static final List<Activity> mActivityStack = new ArrayList<>();

    public static Activity getCurrentActivity() {
        if (mActivityStack.isEmpty()) {
            return UnityPlayer.currentActivity;
        } else {
            // The newest created, not yet destroyed activity; the order is by creation, not by
            // which one was resumed last.
            return mActivityStack.get(mActivityStack.size() - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityStack.add(activity);
        WebLog.i(TAG, "onActivityCreated new activity is:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityStack.remove(activity);
        WebLog.i(TAG, "onActivityDestroyed activity is:" + activity.getClass().getName());
    }
}
