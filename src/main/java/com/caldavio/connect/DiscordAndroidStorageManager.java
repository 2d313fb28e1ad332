package com.caldavio.connect;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldavio.connect.auth.Authorization;
import com.caldavio.connect.gson.Serializers;

/** Keeps the authorization as JSON in the app's shared preferences of the given name. */
public class DiscordAndroidStorageManager implements StorageManager {
    private static final String KEY_AUTHORIZATION = "authorization";
    private final SharedPreferences prefs;

    public DiscordAndroidStorageManager(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void saveAuthorization(Authorization authorization) {
        prefs.edit().putString(KEY_AUTHORIZATION, Serializers.gson.toJson(authorization)).apply();
    }

    @Override
    public Authorization loadAuthorization() {
        String json = prefs.getString(KEY_AUTHORIZATION, null);
        return json == null ? null : Serializers.gson.fromJson(json, Authorization.class);
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
