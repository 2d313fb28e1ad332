/*
 * Stand-in for the native Discord connect library (its .so is absent), as a Robolectric shadow: the relationships
 * come from the Discord API at DISCORD_API_URL (INTLConfig.ini) with the connection's token.
 */
package com.caldavio.connect.shadows;

import com.caldavio.connect.jni.RelationshipsManager;
import com.caldavio.connect.schema.Relationship;
import com.caldavio.connect.schema.User;
import com.fenvitix.api.config.INTLConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.caldavio.connect.jni.RelationshipsManager")
public class ShadowRelationshipsManager {
    @Implementation
    protected void get(long nativeRef, boolean forceRefresh, RelationshipsManager.GetCallback callback) {
        String token = ShadowCore.token(nativeRef);
        if (token == null) {
            callback.onError(-1, "not connected");
            return;
        }
        try {
            URL url = new URL(INTLConfig.getConfig("DISCORD_API_URL", "https://discord.com/api") + "/users/@me/relationships");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            int status = connection.getResponseCode();
            if (status != 200) {
                callback.onError(status, connection.getResponseMessage());
                return;
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONArray array = new JSONArray(body);
            Relationship[] relationships = new Relationship[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject user = item.getJSONObject("user");
                relationships[i] = new Relationship(item.optInt("type"), new User(Long.parseLong(user.getString("id")),
                        user.getString("username"), user.optString("discriminator", "0"),
                        user.isNull("avatar") ? null : user.getString("avatar"), user.optBoolean("bot")));
            }
            callback.onRelationshipGet(relationships);
        } catch (Exception e) {
            callback.onError(-1, e.toString());
        }
    }
}
