/*
 * Fetches a data encryption key from the key service. Each getDEK call makes a new RSA key pair
 * and sends its encoded public half with a blocking GET. It returns a DEK holding the service's
 * ciphertext unchanged and its plaintext after RSA decryption with the private half. Every failure
 * is logged and reported as null, so callers must check for null.
 */
package com.tencent.galileo.encrypt;

import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.galileo.android.sdk.logger.GalileoLogger;
import com.tencent.galileo.encrypt.model.DEK;

import java.security.KeyPair;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KMSClient {

    // the key service; the system property galileo.kms.url points it elsewhere
    private static String KMS_URL = "https://telemetry.example/kms/generateDataKey";

    private static final String TAG = "KMSClient";

    private static KMSClient kmsClient = null;
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Gson gson = new Gson();

    private KMSClient() {
    }

    public static KMSClient getInstance() {
        if (kmsClient == null) {
            kmsClient = new KMSClient();
        }

        return kmsClient;
    }

    public DEK getDEK() {
        KeyPair keyPair;
        try {
            keyPair = RSA.generateRSAKeyPair();
        } catch (Exception e) {
            GalileoLogger.e(TAG, "Error to Get DEK.: " + e.getMessage());
            return null;
        }

        // Read on every call, so a property set later still takes effect on the next request.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(System.getProperty("galileo.kms.url", KMS_URL)).newBuilder();
        byte[] publicKey = keyPair.getPublic().getEncoded();
        String publicKeyBase64 = Base64.encodeToString(publicKey, Base64.DEFAULT);
        urlBuilder.addQueryParameter("encryption_public_key", publicKeyBase64);
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder().url(url).build();

        DEK dek = new DEK();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                // The plaintext in the reply is RSA-encrypted for this call's public key, so only
                // this key pair's private half recovers it. A malformed body or a failed
                // decryption lands in the catch and yields null.
                DEK respDEK = gson.fromJson(response.body().string(), DEK.class);
                String ciphertext = respDEK.getCiphertext();
                dek.setCiphertext(ciphertext);
                String plaintext = respDEK.getPlaintext();
                String plaintextText = RSA.decrypt(plaintext, keyPair.getPrivate());
                dek.setPlaintext(plaintextText);
            } else {
                GalileoLogger.i(TAG, "Error to Get DEK.: " + response.code() + " " + response.message());
                return null;
            }
        } catch (Exception e) {
            GalileoLogger.e(TAG, "Error to Get DEK.: " + e.getMessage());
            return null;
        }

        return dek;
    }

}
