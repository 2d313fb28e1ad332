/*
 * Turns page lifecycle callbacks into named events sent to WebEventReceiver, keyed by the page id
 * with an empty payload. Open, pause, resume and destroy map to "open_page", "on_pause",
 * "on_resume" and "close_page". The remaining callbacks defer to the interface defaults.
 */
package com.tencent.weg.web.game.bridge;

import android.app.Activity;
import android.content.Intent;

import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.event.impl.DefaultWebPageLifecycleEvent;

public class GameWebPageLifecycleEvent implements DefaultWebPageLifecycleEvent {


	@Override
	public void onActivityResult(int id, Activity activity, int requestCode, int resultCode, Intent data) {
		DefaultWebPageLifecycleEvent.super.onActivityResult(id, activity, requestCode, resultCode, data);
	}

	@Override
	public void onDestroy(int id, Activity activity) {
		// Destroy is reported as "close_page", not under a destroy name.
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(id, "close_page", "");
	}

	@Override
	public void onOpen(int id, Activity activity) {
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(id, "open_page", "");
	}

	@Override
	public void onPause(int id, Activity activity) {
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(id, "on_pause", "");
	}

	@Override
	public void onRequestPermission(int id, Activity activity, String[] permissions) {
		DefaultWebPageLifecycleEvent.super.onRequestPermission(id, activity, permissions);
	}

	@Override
	public void onResume(int id, Activity activity) {
		WebEventManager.get(WebEventReceiver.class).onReceiveEvent(id, "on_resume", "");
	}

	@Override
	public void onScreenOrientationChanged(int id, Activity activity, int screenOrientation) {
		DefaultWebPageLifecycleEvent.super.onScreenOrientationChanged(id, activity, screenOrientation);
	}
}
