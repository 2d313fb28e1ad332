package com.fenvitix;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.fenvitix.core.interfaces.IActivityEventHandler;
import com.fenvitix.core.interfaces.ILifeCycle;
import com.fenvitix.foundation.INTLLog;

/** Hands the main activity's results, new intents and destroy to the Google plug-ins' queued handlers. */
public class GoogleLifeCycleObserver implements ILifeCycle {
    public static SparseArray<IActivityEventHandler> mActivityMessageQueue = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (int i = 0; i < mActivityMessageQueue.size(); i++) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        INTLLog.i("onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode
                + ", mActivityMessageQueue.size() : " + mActivityMessageQueue.size());
        // a handler may remove itself while it runs
        for (int i = mActivityMessageQueue.size() - 1; i >= 0; i--) {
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
        for (int i = mActivityMessageQueue.size() - 1; i >= 0; i--) {
            IActivityEventHandler eventHandler = mActivityMessageQueue.valueAt(i);
            if (eventHandler != null) {
                eventHandler.onDestroy();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
