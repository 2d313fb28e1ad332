/*
 * Turns an incoming intent whose extras look like a push message into a push-handled callback.
 * notifyReceiveIntent screens each intent for the Firebase message id key or a
 * notification_content key. onPushHand then copies every extra into a JSON object, reads the
 * content and background type from it, and hands both, plus the whole JSON string, to
 * INTLFirebaseMessagingService.onPushHandled. Every ILifeCycle hook is empty.
 */
package com.fenvitix;

import android.content.Intent;
import android.os.Bundle;

import com.fenvitix.api.push.INTLPushType;
import com.fenvitix.core.interfaces.ILifeCycle;
import com.fenvitix.core.interfaces.IWakeup;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.push.INTLFirebaseMessagingService;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseLifeCycleObserver implements ILifeCycle, IWakeup {
    /**
     * Extra key that marks an intent as coming from a Firebase push; notifyReceiveIntent checks
     * for it.
     */
    public static final String FROM_PUSH_KEY = "google.message_id";
    public static final String LOCAL_FROM_ONNEWINTENT = "from_onnewintent";
    public static final String LOCAL_FROM_START = "from_start";

    private void onPushHand(Intent intent) {
        if (intent == null) {
            return;
        }
        INTLLog.d(" FirebaseLifeCycleObserver onPushHand");

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            INTLLog.e(" intent with null bundle");
            return;
        }
        JSONObject extraJson = new JSONObject();
        try {
            // A JSONException ends this loop early, so the keys after the failing one are skipped,
            // while the keys already copied are still forwarded.
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                extraJson.put(key, obj);
            }
        } catch (JSONException e) {
            INTLLog.e(" onPushHand build extraJson exception : "+e.getMessage());
        }

        String notificationContent = null;
        int type = -1;
        try {
            // If notification_content is missing, getString throws before getInt runs, so type
            // stays -1 even when a background type extra is present.
            notificationContent = extraJson.getString("notification_content");
            type = extraJson.getInt("notification_background_type");
        } catch (JSONException e) {
            INTLLog.e("get type extraJson exception : "+e.getMessage());
        }

        // add compatible
        if (type == 0 || type == -1) {
            // A missing type (-1) and type 0 both become the remote-notification-click type; for
            // example, an intent carrying only google.message_id is reported as a click, with null
            // content.
            type = INTLPushType.REMOTE_NOTIFICATION_ClICK.getValue();
        }

        INTLFirebaseMessagingService.onPushHandled(notificationContent, type, extraJson.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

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

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void notifyReceiveIntent(Intent intent) {
        if (intent == null) {
            INTLLog.e(" intent with null bundle");
            return;
        }
        INTLLog.i(" FirebaseLifeCycleObserver notifyReceiveIntent");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Either key is enough: a Firebase message id alone or a notification_content alone
            // sends the intent to onPushHand.
            if (bundle.containsKey(FROM_PUSH_KEY) || bundle.containsKey("notification_content")) {
                onPushHand(intent);
            }
        }
    }
}
