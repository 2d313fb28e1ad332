/*
 * Passes activity lifecycle events on to every non-null handler in the static
 * mActivityMessageQueue. onCreate replays the current activity's intent to each handler as
 * onNewIntent. onNewIntent, onActivityResult and onDestroy are passed through unchanged, and the
 * other hooks do nothing.
 */
package com.fenvitix;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenvitix.api.INTLSDK;
import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.core.interfaces.ILifeCycle;
import com.fenvitix.foundation.INTLLog;

public class TikTokLifeCycleObserver implements ILifeCycle {
    public static final int TIKTOK_LOGIN_CALLBACK = 1;  // tiktok login callback
    public static final int TIKTOK_FRIEND_CALLBACK = 2; // tiktok invite friend callback

    /**
     * Static and shared by all instances; it is filled elsewhere and iterated in ascending key
     * order, with null entries skipped.
     */
    public static SparseArray<IActivityEventHandler> mActivityMessageQueue = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        INTLLog.i("onCreate :  mActivityMessageQueue.size() :  " + mActivityMessageQueue.size());
        // Handlers get the current activity's launch intent through onNewIntent, so a cold start
        // and a later intent reach the handler by the same path. INTLSDK.getActivityCur() must be
        // non-null whenever the queue has a handler.
        for (int i = 0; i < mActivityMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onNewIntent(INTLSDK.getActivityCur().getIntent());
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        INTLLog.i("onNewIntent :  mActivityMessageQueue.size() :  " + mActivityMessageQueue.size());
        for (int i = 0; i < mActivityMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        INTLLog.i("onActivityResult requestCode : " + requestCode+" , resultCode : " + resultCode+" , mActivityMessageQueue.size() : " + mActivityMessageQueue.size());

        // Every handler receives every result, whatever the requestCode, so each handler must
        // filter for its own request.
        for (int i = 0; i < mActivityMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        INTLLog.i("onDestroy, mActivityMessageQueue.size() : " + mActivityMessageQueue.size());
        // Handlers are notified but never removed, so entries outlive the activity unless removed
        // elsewhere.
        for (int i = 0; i < mActivityMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onDestroy();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    @Override
    public void onStart() {

    }
}
