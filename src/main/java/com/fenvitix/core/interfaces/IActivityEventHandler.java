package com.fenvitix.core.interfaces;

import android.content.Intent;

/** What a plug-in queues on a lifecycle observer to get the activity events of its pending request. */
public interface IActivityEventHandler {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onDestroy() {
    }
}
