package com.fenvitix.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.config.INTLConfig;
import com.fenvitix.core.INTLErrorCode;
import com.fenvitix.core.INTLInnerCallback;
import com.fenvitix.foundation.INTLLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/** The core's tools for the plug-ins. */
public class IT {
    private static int storeChannel;

    /** The store channel the game was installed from; the plug-in reports carry it. */
    public void setStoreChannel(int channel) {
        storeChannel = channel;
        INTLLog.i("store channel : " + channel);
    }

    /** Hands a plug-in's result to the core (INTLSDK), which tells the game's observers. */
    public static void onPluginRetCallback(int observerId, INTLResult result, String seqId) {
        INTLSDK.dispatchResult(observerId, result, seqId);
    }

    public static void reportPlugin(String plugin, String pluginVersion, String channel, String sdkVersion, String seqId) {
        INTLLog.i("[ " + seqId + " ] plug-in " + plugin + " " + pluginVersion + ", channel " + channel + " sdk "
                + sdkVersion + ", store channel " + storeChannel);
    }

    public static void reportLog(String type, String seqId) {
        INTLLog.i("[ " + seqId + " ] report " + type);
    }

    /**
     * Brings the game's main activity (the one INTLSDK was initialized with, else the launcher) to the front with
     * the intent's action, data and extras, and finishes the calling activity.
     */
    public static void goBackToMainActivity(Activity activity, Intent intent) {
        Activity main = INTLSDK.getActivity();
        Intent target = intent == null ? new Intent() : new Intent(intent);
        if (main != null && main != activity) {
            target.setComponent(new ComponentName(activity, main.getClass()));
        } else {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                INTLLog.e("no main activity to go back to");
                activity.finish();
                return;
            }
            target.setComponent(launch.getComponent());
        }
        target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(target);
        activity.finish();
    }

    public static String createSequenceId() {
        return UUID.randomUUID().toString();
    }

    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    INTLLog.w("bundleToJson skips " + key);
                }
            }
        }
        return json.toString();
    }

    public static String getRetMsg(int retCode) {
        return INTLErrorCode.get(retCode);
    }

    /** Debug switch of a channel SDK: "<channel>_DEBUG" in INTLConfig.ini. */
    public static boolean getDebugMode(String channel, boolean defaultValue) {
        return INTLConfig.getConfig(channel.toUpperCase(Locale.ROOT) + "_DEBUG", defaultValue);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** Loads the image at a file path or http(s) URL and hands it on as {path: bitmap}, in the caller's thread. */
    public static void queryBitmap(INTLInnerCallback<HashMap<String, Bitmap>> callback, String path) {
        Bitmap bitmap = null;
        String error = "can't decode " + path;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (InputStream in = new URL(path).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            error = e.toString();
        }
        if (bitmap == null) {
            callback.onResult(new INTLResult(11, -1, error));
            return;
        }
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        bitmaps.put(path, bitmap);
        callback.onNotify(bitmaps);
    }

    /** The string at key of a JSON object text, "" when absent. */
    public static String getJsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** The int at key of a JSON object text, -1 when absent. */
    public static int getJsonInt(String json, String key) {
        try {
            return new JSONObject(json).optInt(key, -1);
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    /** This device's guest id, made once and kept in the app's preferences. */
    public static synchronized String getGuestId(String seqId) {
        Activity activity = INTLSDK.getActivity();
        if (activity == null) {
            INTLLog.w("[ " + seqId + " ] getGuestId before INTLSDK.initialize");
            return "";
        }
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("intl_guest", Context.MODE_PRIVATE);
        String guestId = prefs.getString("guest_id", "");
        if (guestId.isEmpty()) {
            guestId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guest_id", guestId).apply();
        }
        return guestId;
    }
}
