package com.caldavio.connect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.caldavio.connect.auth.Authorization;
import com.caldavio.connect.jni.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A server sign-in session of the native layer (the server exchanges the code); the app's own is ClientExchange. */
public final class DiscordLoginSession implements Closeable {
    private final LoginSession session;

    public DiscordLoginSession(LoginSession session) {
        this.session = session;
    }

    @Override
    public void close() {
        session.close();
    }

    /**
     * OAuth2 sign-in in the app with PKCE: login opens Discord's authorize page; the redirect it comes back with is
     * exchanged once for the grant at the token endpoint.
     */
    public static final class ClientExchange {
        private static final OkHttpClient HTTP = new OkHttpClient();

        /** The app's client id and redirect URI, the scopes asked for, and the API's base URL. */
        public static final class Request {
            final long clientId;
            final String redirectUri;
            final String[] scopes;
            final String apiUrl;

            public Request(long clientId, String redirectUri, String[] scopes, String apiUrl) {
                this.clientId = clientId;
                this.redirectUri = redirectUri;
                this.scopes = scopes;
                this.apiUrl = apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
            }
        }

        /** Called on the main thread. */
        public interface ExchangeCallback {
            void onError(int code, String reason);

            void onTokenGrant(Authorization authorization);
        }

        private final Request request;
        private final String codeVerifier = randomToken(32);
        private final String state = randomToken(16);
        private boolean closed;

        public ClientExchange(Request request) {
            this.request = request;
        }

        public void login(Activity activity) {
            Uri authorize = Uri.parse(request.apiUrl + "/oauth2/authorize").buildUpon()
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("client_id", String.valueOf(request.clientId))
                    .appendQueryParameter("redirect_uri", request.redirectUri)
                    .appendQueryParameter("scope", TextUtils.join(" ", request.scopes))
                    .appendQueryParameter("state", state)
                    .appendQueryParameter("code_challenge", challenge(codeVerifier))
                    .appendQueryParameter("code_challenge_method", "S256")
                    .build();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, authorize));
        }

        public void exchangeAndClose(Uri redirect, ExchangeCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            String code = redirect.getQueryParameter("code");
            String error = closed ? "exchange already used"
                    : !state.equals(redirect.getQueryParameter("state")) ? "state mismatch"
                    : TextUtils.isEmpty(code) ? "no code: " + redirect.getQueryParameter("error") : null;
            closed = true;
            if (error != null) {
                main.post(() -> callback.onError(-1, error));
                return;
            }
            FormBody form = new FormBody.Builder()
                    .add("grant_type", "authorization_code")
                    .add("code", code)
                    .add("redirect_uri", request.redirectUri)
                    .add("client_id", String.valueOf(request.clientId))
                    .add("code_verifier", codeVerifier)
                    .build();
            okhttp3.Request post = new okhttp3.Request.Builder().url(request.apiUrl + "/oauth2/token").post(form).build();
            HTTP.newCall(post).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(-1, e.toString()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    int status = response.code();
                    response.close();
                    if (status != 200) {
                        main.post(() -> callback.onError(status, body));
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        Authorization grant = new Authorization(json.getString("access_token"), json.optString("scope"),
                                json.optString("token_type"), json.optLong("expires_in"), json.optString("refresh_token"));
                        main.post(() -> callback.onTokenGrant(grant));
                    } catch (JSONException e) {
                        main.post(() -> callback.onError(-1, "bad token response: " + e.getMessage()));
                    }
                }
            });
        }

        private static String randomToken(int bytes) {
            byte[] random = new byte[bytes];
            new SecureRandom().nextBytes(random);
            return base64Url(random);
        }

        private static String challenge(String verifier) {
            try {
                return base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String base64Url(byte[] bytes) {
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}
