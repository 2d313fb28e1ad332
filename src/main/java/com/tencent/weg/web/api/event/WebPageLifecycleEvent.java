package com.tencent.weg.web.api.event;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weg.web.api.component.event.IWebEvent;

/**
 * Lifecycle of a full-screen web page, by page id.
 */
public interface WebPageLifecycleEvent extends IWebEvent {
    void onOpen(int pageId, Activity activity);

    void onPause(int pageId, Activity activity);

    void onResume(int pageId, Activity activity);

    void onScreenOrientationChanged(int pageId, Activity activity, int orientation);

    void onDestroy(int pageId, Activity activity);

    void onRequestPermission(int pageId, Activity activity, String[] webRequestedPermissions);

    void onActivityResult(int pageId, Activity activity, int requestCode, int resultCode, Intent data);
}
