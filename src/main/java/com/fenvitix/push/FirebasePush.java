/*
 * Connects the SDK's push interface to Firebase Cloud Messaging. It fetches and deletes the
 * registration token and subscribes to or leaves topics, and Firebase requests are answered
 * asynchronously from each task's completion listener with the request's seq_id_ and method_id_.
 * The constructor fetches a token right away and gives it to PushTokenManager; this is separate
 * from the token that registerPush returns to its caller. setTag and deleteTag first check Google
 * Play services through isGooglePlayServiceAvailable, which reports failures itself; registerPush
 * and unregisterPush skip that check. Local notifications are not implemented and answer at once
 * with a fixed result.
 */
package com.fenvitix.push;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvitix.api.INTLBaseParams;
import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.push.INTLLocalNotification;
import com.fenvitix.core.push.PushInterface;
import com.fenvitix.core.push.PushTokenManager;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;

public class FirebasePush implements PushInterface {

    private static final String INTL_LABEL = "INTL";

    public FirebasePush() {
        INTLLog.i("constructor");
        initFirebase();
        IT.reportPlugin("INTLFirebase", "1.17.03.755",
                "Firebase", "20.0.0", "");
    }

    private void initFirebase() {
        INTLLog.i("init");
        // A failed fetch is ignored here; INTLFirebaseMessagingService.onNewToken also hands new
        // tokens to PushTokenManager.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            INTLLog.i("FirebaseInstanceId token = " + task.getResult());
                            PushTokenManager.getInstance().refreshToken(task.getResult());
                        }
                    }
                });
    }

    @Override
    public void registerPush(final INTLBaseParams params, String entityId) {
        INTLLog.i("[" + params.seq_id_ + "] entry, account : " + entityId);
        // The catch covers only exceptions thrown while the request is being started, such as
        // FirebaseMessaging.getInstance failing when Firebase was not initialized; anything thrown
        // later inside the listener is outside it.
        try {
            INTLLog.i("[" + params.seq_id_ + "] getInstanceId start");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    INTLResult res;
                    if (task.isSuccessful()) {
                        INTLLog.i("[" + params.seq_id_ + "] getInstanceId success, token = " + task.getResult());
                        res = new INTLResult(0, 0, "");
                        res.method_id_ = params.method_id_;
                        // The token is concatenated as is. Example: token abc becomes
                        // {"pushToken":"abc"}.
                        res.extra_json_ = "{\"pushToken\":\"" + task.getResult() + "\"}";
                        INTLLog.i("[" + params.seq_id_ + "] push token = " + task.getResult());
                    } else {
                        INTLLog.w("[" + params.seq_id_ + "] getInstanceId failed, message = " + task.getException().getMessage());
                        res = new INTLResult(9999, 9999, task.getException().getMessage());
                        res.method_id_ = params.method_id_;
                    }
                    IT.onPluginRetCallback(401, res, params.seq_id_);
                }
            });
        } catch (Exception e) {
            INTLLog.w("[" + params.seq_id_ + "] Exception " + e.getMessage());
            INTLResult res = new INTLResult(-1, -1, e.getMessage());
            res.method_id_ = params.method_id_;
            IT.onPluginRetCallback(401, res, params.seq_id_);
        }
    }

    @Override
    public void unregisterPush(final INTLBaseParams params) {
        INTLLog.i("[" + params.seq_id_ + "] entry");
        // Deleting the token makes the next getToken, for example a later registerPush, produce a
        // new token. There is no Play services check before this call.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                INTLResult res;
                if (task.isSuccessful()) {
                    INTLLog.i("[" + params.seq_id_ + "] unregister push success");
                    res = new INTLResult(0, 0, "unregister push success");
                } else {
                    INTLLog.i("[" + params.seq_id_ + "] unregister push failed");
                    res = new INTLResult(9999, 9999, "unregister push failed");
                }
                res.method_id_ = params.method_id_;
                IT.onPluginRetCallback(401, res, params.seq_id_);
            }
        });
    }

    @Override
    public void setTag(final INTLBaseParams params, String tag) {
        INTLLog.i(" [ " + params.seq_id_ + " ] entry, tag : " + tag);
        // When this returns false the helper has already reported a callback, so nothing more is
        // sent here.
        if (!isGooglePlayServiceAvailable(params)) {
            return;
        }
        // The topic name is passed through unchanged. Failure yields 9999, plus the exception
        // message in third_msg_ when there is one.
        FirebaseMessaging.getInstance().subscribeToTopic(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    INTLLog.i("[" + params.seq_id_ + "] subscribeToTopic success ");
                    IT.onPluginRetCallback(401, new INTLResult(params.method_id_, 0), params.seq_id_);
                } else {
                    final Exception exception = task.getException();
                    INTLLog.w("[" + params.seq_id_ + "] subscribeToTopic failed "
                            + (exception != null ? exception.getMessage() : ""));
                    INTLResult intlResult = new INTLResult(params.method_id_, 9999);
                    if (exception != null) {
                        intlResult.third_msg_ = exception.getMessage();
                    }
                    IT.onPluginRetCallback(401, intlResult, params.seq_id_);
                }
            }
        });
    }

    /**
     * Reports the failure callback itself, so callers must return without reporting again. This
     * includes the case of a null activity.
     */
    public boolean isGooglePlayServiceAvailable(final INTLBaseParams params) {
        Activity activity = INTLSDK.getActivity();
        if (activity == null) {
            INTLLog.e("[" + params.seq_id_ + "] INTLSDK.getActivity() is null");
            INTLResult intlResult = new INTLResult(params.method_id_, 9999);
            intlResult.third_msg_ = "activity is null";
            IT.onPluginRetCallback(401, intlResult, params.seq_id_);
            return false;
        }
        // Checked against the application context; the activity is needed only for the null check
        // above. third_code_ below keeps the raw ConnectionResult status for the caller.
        GoogleApiAvailabilityLight googleApiAvailability = GoogleApiAvailabilityLight.getInstance();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(activity.getApplicationContext());
        if (statusCode != ConnectionResult.SUCCESS) {
            INTLLog.e("[" + params.seq_id_ + "] GoogleApiAvailability error:" + statusCode);
            INTLResult intlResult = new INTLResult(params.method_id_, 9999);
            intlResult.third_code_ = statusCode;
            intlResult.third_msg_ = "google api not available";
            IT.onPluginRetCallback(401, intlResult, params.seq_id_);
            return false;
        }
        return true;
    }

    @Override
    public void deleteTag(final INTLBaseParams params, String tag) {
        INTLLog.i(" [ " + params.seq_id_ + " ] entry, tag : " + tag);
        if (!isGooglePlayServiceAvailable(params)) {
            return;
        }
        // Same flow as setTag, but leaves the topic. Both pass method_id_ as the first INTLResult
        // argument rather than setting method_id_ afterwards.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    INTLLog.i(" [ " + params.seq_id_ + " ] unsubscribeFromTopic success");
                    IT.onPluginRetCallback(401, new INTLResult(params.method_id_, 0), params.seq_id_);
                } else {
                    Exception exception = task.getException();
                    INTLLog.i(" [ " + params.seq_id_ + " ] unsubscribeFromTopic failed " + (exception != null ? exception.getMessage() : ""));
                    INTLResult intlResult = new INTLResult(params.method_id_, 9999);
                    if (exception != null) {
                        intlResult.third_msg_ = exception.getMessage();
                    }
                    IT.onPluginRetCallback(401, intlResult, params.seq_id_);
                }
            }
        });
    }

    @Override
    public void addLocalNotification(INTLBaseParams params, INTLLocalNotification localNotification) {
        INTLLog.i("[" + params.seq_id_ + "] entry, localNotification : " + localNotification);
        // No notification is scheduled; the request only gets the fixed INTLResult(7, -1, "")
        // back, as clearLocalNotifications below does.
        INTLResult res = new INTLResult(7, -1, "");
        res.method_id_ = params.method_id_;
        IT.onPluginRetCallback(401, res, params.seq_id_);
    }

    @Override
    public void clearLocalNotifications(INTLBaseParams params) {
        INTLLog.i("[" + params.seq_id_ + "] entry");
        INTLResult res = new INTLResult(7, -1, "");
        res.method_id_ = params.method_id_;
        IT.onPluginRetCallback(401, res, params.seq_id_);
    }
}
