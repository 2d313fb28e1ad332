/*
 * Lets a page lifecycle listener override only the events it needs. Every WebPageLifecycleEvent
 * method declared here has an empty default body, so an implementer can ignore the open, pause,
 * resume, orientation, destroy, permission and activity-result callbacks it does not use.
 */
package com.tencent.weg.web.api.event.impl;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weg.web.api.event.WebPageLifecycleEvent;

public interface DefaultWebPageLifecycleEvent extends WebPageLifecycleEvent {
	@Override
	default void onOpen(int pageId, Activity activity) {
	}

	@Override
	default void onPause(int pageId, Activity activity) {
	}

	@Override
	default void onResume(int pageId, Activity activity) {

	}

	@Override
	default void onScreenOrientationChanged(int pageId, Activity activity, int orientation) {

	}

	@Override
	default void onDestroy(int pageId, Activity activity) {
	}

	@Override
	default void onRequestPermission(int pageId, Activity activity, String[] webRequestedPermissions) {

	}

	@Override
	default void onActivityResult(int pageId, Activity activity, int requestCode, int resultCode, Intent data) {

	}
}
