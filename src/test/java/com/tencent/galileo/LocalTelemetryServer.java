package com.tencent.galileo;

import android.util.Base64;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import javax.crypto.Cipher;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A key service and collector on 127.0.0.1 for the telemetry tests. The key service wraps KEY with
 * the RSA public key of each request; other paths answer with the queued status codes (else 200)
 * and keep what they got.
 */
public class LocalTelemetryServer extends Dispatcher {
    public static final String KEY = "0123456789abcdef";
    public static final String WRAPPED_KEY = "wrapped-data-key";

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    private final Map<String, List<Integer>> codes = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    public LocalTelemetryServer() throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("galileo.kms.url", server.url("/kms").toString());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void answer(String path, String body, Integer... statusCodes) {
        codes.put(path, new CopyOnWriteArrayList<>(statusCodes));
        if (body != null) {
            bodies.put(path, body);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if (path.equals("/kms")) {
                byte[] der = Base64.decode(request.getRequestUrl().queryParameter("encryption_public_key"), Base64.DEFAULT);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                String wrapped = Base64.encodeToString(cipher.doFinal(KEY.getBytes()), Base64.NO_WRAP);
                return new MockResponse().setBody("{\"ciphertext\":\"" + WRAPPED_KEY + "\",\"plaintext\":\"" + wrapped + "\"}");
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
        received.add(request);
        List<Integer> queued = codes.get(path);
        int code = queued == null || queued.isEmpty() ? 200 : queued.remove(0);
        return new MockResponse().setResponseCode(code).setBody(bodies.getOrDefault(path, ""));
    }

    /** Waits up to seconds for the n-th request to path (1-based) and returns it. */
    public RecordedRequest await(String path, int n, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            int seen = 0;
            for (RecordedRequest r : received) {
                if (r.getRequestUrl().encodedPath().equals(path) && ++seen == n) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request " + n + " to " + path);
    }
}
