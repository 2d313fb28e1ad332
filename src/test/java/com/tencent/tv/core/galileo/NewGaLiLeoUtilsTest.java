package com.tencent.tv.core.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.tencent.galileo.LocalTelemetryServer;
import com.tencent.galileo.encrypt.AES;
import com.tencent.galileo.encrypt.GalileoBase62;
import com.tencent.galileo.model.DBData;
import com.tencent.galileo.sqlite.GalileoDBHelper;
import com.tencent.tv.core.TVSDK;
import com.unity3d.player.UnityPlayer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGaLiLeoUtilsTest {
    private LocalTelemetryServer local;

    @After
    public void tearDown() throws Exception {
        TVSDK.releaseSDK();
        local.server.shutdown();
    }

    private static JSONObject galileo(String method, String data) throws Exception {
        String reply = TVSDK.sendCommandForResult("{\"module\":\"galileo\",\"method\":\"" + method + "\",\"data\":" + data + "}");
        return new JSONObject(reply).getJSONObject("data");
    }

    private static JSONObject span(String data) throws Exception {
        JSONObject reply = galileo("SpanAction", data);
        assertEquals(reply.toString(), 200, reply.getInt("statusCode"));
        return reply.getJSONObject("spanInfo");
    }

    private static String decrypt(RecordedRequest request) throws Exception {
        assertEquals("galileo-" + LocalTelemetryServer.WRAPPED_KEY, request.getHeader("Encrypted"));
        return AES.decrypt(request.getBody().clone().readUtf8(), LocalTelemetryServer.KEY);
    }

    @Test
    public void spansAndLogsAreExportedEncryptedAndAFailedExportIsStoredThenSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        local = new LocalTelemetryServer();
        local.answer("/v1/traces", null, 500);

        // no samplingRate: every span is still sampled
        JSONObject init = galileo("InitGalileo", "{\"target\":\"ts.qcr\",\"endpoint\":\"" + local.base() + "\"}");
        assertEquals(200, init.getInt("statusCode"));
        JSONObject first = span("{\"action\":0,\"name\":\"tv\",\"spanName\":\"match\"}");
        assertTrue(first.getString("serializationStr").endsWith("-true"));
        span("{\"action\":0,\"name\":\"tv\",\"spanName\":\"lobby\"}");
        // with parentSpan, a span joins the parent's trace
        JSONObject child = span("{\"action\":0,\"name\":\"tv\",\"spanName\":\"round\",\"parentSpan\":\"match\"}");
        assertEquals(first.getString("traceId"), child.getString("traceId"));
        assertEquals(first.getString("spanId"), child.getString("parentSpanId"));
        for (String name : new String[] {"round", "lobby", "match"}) {
            span("{\"action\":2,\"spanName\":\"" + name + "\",\"endStatus\":1}");
        }
        assertEquals(200, galileo("LogAction", "{\"logSinkName\":\"tv\",\"body\":\"hello\",\"severity\":9}").getInt("statusCode"));
        TVSDK.releaseSDK();

        assertTrue(decrypt(local.await("/v1/logs", 1, 10)).startsWith("base62"));
        // the refused trace export waits in the store, then the delayed upload sends it again
        String refused = decrypt(local.await("/v1/traces", 1, 10));
        GalileoDBHelper store = GalileoDBHelper.getInstance(activity);
        List<DBData> stored = store.getAllData(30);
        for (int i = 0; i < 200 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = store.getAllData(30);
        }
        assertEquals(1, stored.size());
        assertEquals("traces", stored.get(0).getType());
        assertEquals(local.base() + "/v1/traces", stored.get(0).getObservableData().getEndpoint());
        String json = stored.get(0).getObservableData().getBody();
        assertTrue(json.contains("\"match\"") && json.contains("\"lobby\"") && json.contains("\"round\""));
        assertEquals(GalileoBase62.encode(json), refused);
        assertEquals(refused, decrypt(local.await("/v1/traces", 2, 15)));
        for (int i = 0; i < 200 && !store.getAllData(30).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(store.getAllData(30).isEmpty());
    }

    /** Reads back what GalileoBase62.encode wrote: groups from the end, 5 bits for codes 30 and 31. */
    private static String base62Text(String encoded) {
        StringBuilder bits = new StringBuilder();
        for (char c : encoded.substring("base62".length()).toCharArray()) {
            int code = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".indexOf(c);
            int width = (code & 0x1e) == 0x1e ? 5 : 6;
            bits.insert(0, Integer.toBinaryString(code | 64).substring(7 - width));
        }
        // the first group may have lost a leading zero bit, or carry up to five bits of padding
        bits.insert(0, '0');
        byte[] bytes = new byte[bits.length() / 8];
        int start = bits.length() - 8 * bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(bits.substring(start + 8 * i, start + 8 * i + 8), 2);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void aLogWithoutAttributesKeepsItsTraceAndSpanIds() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        local = new LocalTelemetryServer();
        String init = "{\"target\":\"ts.qcr\",\"endpoint\":\"" + local.base() + "\"}";
        String log = "{\"logSinkName\":\"tv\",\"body\":\"hi\",\"traceId\":\"trace-7\",\"spanId\":\"span-8\"}";
        galileo("InitGalileo", init);
        galileo("LogAction", log);
        // the older entry point logs the same way
        TVSDK.sendCommand("{\"module\":\"galileo\",\"method\":\"InitGalileo\",\"data\":" + init + "}");
        TVSDK.sendCommand("{\"module\":\"galileo\",\"method\":\"LogAction\",\"data\":" + log + "}");
        TVSDK.releaseSDK();
        for (int n = 1; n <= 2; n++) {
            String text = base62Text(decrypt(local.await("/v1/logs", n, 10)));
            assertTrue(text, text.contains("trace-7") && text.contains("span-8"));
        }
    }

    @Test
    public void initWorksBeforeTheGameActivityIsSet() throws Exception {
        UnityPlayer.currentActivity = null;
        local = new LocalTelemetryServer();
        assertEquals(200, galileo("InitGalileo", "{\"target\":\"ts.qcr\",\"endpoint\":\"" + local.base() + "\"}").getInt("statusCode"));
    }

    @Test
    public void aSpanWithoutParentStartsItsOwnTrace() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        local = new LocalTelemetryServer();
        galileo("InitGalileo", "{\"target\":\"ts.qcr\",\"endpoint\":\"" + local.base() + "\"}");
        JSONObject match = span("{\"action\":0,\"name\":\"tv\",\"spanName\":\"match\"}");
        JSONObject lobby = span("{\"action\":0,\"name\":\"tv\",\"spanName\":\"lobby\"}");
        assertNotEquals(match.getString("traceId"), lobby.getString("traceId"));
    }

    @Test
    public void callsBeforeInitOrWithoutNamesAreRefused() throws Exception {
        local = new LocalTelemetryServer();
        assertEquals(2, galileo("LogAction", "{\"logSinkName\":\"tv\"}").getInt("statusCode"));
        assertEquals(1, galileo("InitGalileo", "{\"endpoint\":\"" + local.base() + "\"}").getInt("statusCode"));
        assertEquals(1, new JSONObject(TVSDK.sendCommandForResult("{\"module\":\"galileo\",\"method\":\"LogAction\",\"data\":\"x\"}"))
                .getJSONObject("data").getInt("statusCode"));
        assertEquals(3, new JSONObject(TVSDK.sendCommandForResult("{\"module\":\"web\"}")).getJSONObject("data").getInt("statusCode"));
    }
}
