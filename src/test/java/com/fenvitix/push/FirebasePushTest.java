package com.fenvitix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fenvitix.IntlTestSupport;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.push.INTLLocalNotification;
import com.fenvitix.api.push.INTLPushResult;
import com.fenvitix.api.push.INTLPushType;
import com.fenvitix.core.push.PushInterface;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebasePushTest extends IntlTestSupport {
    /** The game's Firebase project, as its google-services settings give it (this one has no API key). */
    private PushInterface firebase() throws Exception {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setProjectId("game").setGcmSenderId("1").build());
        }
        startMain("");
        return (PushInterface) INTLSDK.getPlugin("PUSH", "Firebase");
    }

    @Test
    public void pushCallsReportTheirOutcomes() throws Exception {
        PushInterface push = firebase();
        INTLBaseParams params = new INTLBaseParams("seq-push", 403, "Firebase", "");
        push.setTag(params, "news");
        INTLResult tag = last(401);
        assertEquals(9999, tag.ret_code_);
        assertEquals("google api not available", tag.third_msg_);

        results.clear();
        push.registerPush(params, "player-1");
        INTLResult register = last(401);
        assertEquals(9999, register.ret_code_);
        assertTrue("no token without the project's API key, and no call out",
                register.third_msg_.contains("API key"));

        results.clear();
        push.addLocalNotification(params, new INTLLocalNotification());
        assertEquals(7, last(401).ret_code_);
    }

    @Test
    public void aMessageBecomesThePushCallbackOnceWithItsNotificationAndDataAsJson() throws Exception {
        firebase();
        Bundle message = new Bundle();
        message.putLong("google.sent_time", 1700000000123L);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Raid");
        message.putString("gcm.n.body", "Boss \"Nox\" is up");
        message.putString("level", "3");
        INTLFirebaseMessagingService service = Robolectric.setupService(INTLFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        service.onMessageReceived(new RemoteMessage(message));

        INTLPushResult push = (INTLPushResult) last(402);
        assertEquals(1, results.size());
        assertEquals(INTLPushType.REMOTE_NOTIFICATION_FOREGROUND.getValue(), push.type_);
        assertEquals("Boss \"Nox\" is up", new JSONObject(push.notification_).getString("body"));
        assertEquals("3", new JSONObject(push.extra_json_).getString("level"));
    }

    @Test
    public void aDataOnlyMessageBecomesThePushCallbackWithItsData() throws Exception {
        firebase();
        Bundle message = new Bundle();
        message.putLong("google.sent_time", 1700000000456L);
        message.putString("level", "4");
        Robolectric.setupService(INTLFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        INTLPushResult push = (INTLPushResult) last(402);
        assertEquals("4", new JSONObject(push.extra_json_).getString("level"));
    }
}
