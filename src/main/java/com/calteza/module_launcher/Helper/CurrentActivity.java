/*
 * Holds the activity last passed to setActivity through a weak reference, so holding it does not
 * keep that activity alive. getInstance creates the single instance lazily with double-checked
 * locking on the volatile field. setActivity replaces or clears the reference under the class
 * lock, and getActivity returns null once it has been cleared or the activity has been collected.
 */
package com.calteza.module_launcher.Helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivity {

    private static volatile CurrentActivity instance;

    private WeakReference<Activity> mCurrentActivity;

    private CurrentActivity() {
    }

    public static CurrentActivity getInstance() {
        if (instance == null) {
            synchronized (CurrentActivity.class) {
                if (instance == null) {
                    instance = new CurrentActivity();
                }
            }
        }
        return instance;
    }

    /**
     * Reads without taking the lock, so it can return the previous activity while setActivity is
     * replacing it.
     */
    public Activity getActivity() {
        if (null != mCurrentActivity) {
            return mCurrentActivity.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        synchronized (CurrentActivity.class) {
            if (null != mCurrentActivity) {
                mCurrentActivity.clear();
                mCurrentActivity = null;
            }

            if (null != activity) {
                mCurrentActivity = new WeakReference<>(activity);
            }
        }
    }
}
