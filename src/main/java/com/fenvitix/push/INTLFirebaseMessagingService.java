/*
 * Receives Firebase push messages and new registration tokens. Each incoming message is checked
 * for a repeat by its sent time. Once the native library is loaded, the message becomes an
 * INTLPushResult holding the notification title and body and the data payload, which is passed to
 * IT.onPluginRetCallback. onPushHandled builds the same kind of result from values a caller
 * supplies.
 */
package com.fenvitix.push;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvitix.api.push.INTLPushResult;
import com.fenvitix.api.push.INTLPushType;
import com.fenvitix.core.push.PushTokenManager;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.foundation.NDKHelper;
import com.fenvitix.tools.IT;

import java.util.ArrayList;

import org.json.JSONObject;

public class INTLFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static, so every instance of the service in the process shares it; it holds sent times seen
     * once and not yet repeated.
     */
    private static ArrayList<Long> alreadyNotifiedTimestamps = new ArrayList<>();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        long sentTime = remoteMessage.getSentTime();
        // Checked before super.onMessageReceived, so a repeat is dropped entirely.
        if (isDuplicate(sentTime)) {
            INTLLog.w("INTLFirebaseMessagingService onMessageReceived duplicate sentTime = " + sentTime);
            return;
        }

        super.onMessageReceived(remoteMessage);

        //判断接口是否能被调用，依赖native so
        try {
            if (!NDKHelper.checkSOLoaded()) return;
            INTLPushResult intlPushResult = new INTLPushResult(0);
            intlPushResult.method_id_ = 407;
            // Anything thrown in this block is logged and swallowed. No callback is sent in that
            // case. A data-only message keeps the default notification_.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                intlPushResult.notification_ = new JSONObject().put("title", notification.getTitle()).put("body", notification.getBody()).toString();
            }
            // Fixed to REMOTE_NOTIFICATION_FOREGROUND for every message handled here.
            intlPushResult.type_ = INTLPushType.REMOTE_NOTIFICATION_FOREGROUND.getValue();
            if (remoteMessage.getData().size() > 0) {
                // The string-to-string data map becomes a flat JSON object; for example, key k
                // with value v gives {"k":"v"}.
                intlPushResult.extra_json_ = new JSONObject(remoteMessage.getData()).toString();
            }
            INTLLog.i("INTLFirebaseMessagingService onMessageReceived success sentTime = " + sentTime + "; " + intlPushResult);
            IT.onPluginRetCallback(402, intlPushResult, "");
        } catch (Exception e) {
            INTLLog.e("INTLFirebaseMessagingService onMessageReceived Exception:" + e.getMessage());
        }
    }

    private boolean isDuplicate(long sentTime) {
        // A second message with the same sent time is dropped and its entry removed, so a third
        // with that time passes again. Example: times 5, 5, 5 give deliver, drop, deliver. The
        // long is boxed, so remove takes the Object overload, not an index.
        if (alreadyNotifiedTimestamps.contains(sentTime)) {
            alreadyNotifiedTimestamps.remove(sentTime);
            return true;
        } else {
            alreadyNotifiedTimestamps.add(sentTime);
            return false;
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        INTLLog.i("INTLFirebaseMessagingService onNewToken " + s);
        // Same token sink that the FirebasePush constructor uses after its first fetch.
        PushTokenManager.getInstance().refreshToken(s);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    public static void onPushHandled(String content, int type, String extra) {
        INTLLog.d("FirebasePushReceiver onPushHandled,  content : " + content);
        INTLPushResult intlPushResult = new INTLPushResult(0);
        intlPushResult.type_ = type;
        intlPushResult.method_id_ = 407;
        intlPushResult.notification_ = content;
        intlPushResult.extra_json_ = extra;
        // Uses IT.createSequenceId() for the sequence id, where onMessageReceived passes an empty
        // string.
        IT.onPluginRetCallback(402, intlPushResult, IT.createSequenceId());
    }
}
