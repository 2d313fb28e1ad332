package com.tencent.galileo.exporter;

import android.content.Context;

import com.tencent.galileo.android.sdk.logger.GalileoLogger;
import com.tencent.galileo.encrypt.AES;
import com.tencent.galileo.encrypt.DEKManager;
import com.tencent.galileo.encrypt.GalileoBase62;
import com.tencent.galileo.encrypt.model.DEK;
import com.tencent.galileo.exporter.metric.AggregationTemporalitySelector;
import com.tencent.galileo.model.DBData;
import com.tencent.galileo.model.ObservableData;
import com.tencent.galileo.sqlite.GalileoDBHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.metrics.LongCounter;
import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts export requests as OTLP JSON. When encrypted, the body is Base62-encoded, AES-encrypted
 * with the data key from the key service, and the key's ciphertext goes in the Encrypted header.
 */
public class EncryptedOkHttpExporter {

    private static final String TAG = "EncryptedOkHttpExporter";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    protected final String type;
    private final String endpoint;
    private final OkHttpClient client;
    private final boolean encrypted;
    private final boolean delayExport;
    private final Context context;
    private final LongCounter exported;
    protected final AggregationTemporalitySelector temporalitySelector;

    protected EncryptedOkHttpExporter(EncryptedOkHttpExporterBuilder<?> builder) {
        this.type = builder.type;
        this.endpoint = builder.endpoint;
        OkHttpClient base = builder.client != null ? builder.client : new OkHttpClient();
        this.client = base.newBuilder().callTimeout(builder.timeoutNanos, TimeUnit.NANOSECONDS).build();
        this.encrypted = builder.encrypted;
        this.delayExport = builder.delayExport;
        this.context = builder.context;
        this.temporalitySelector = builder.temporalitySelector;
        this.exported = builder.meterProvider.get("galileo").counterBuilder("galileo.exporter.exported").build();
    }

    /** Sends one request in the background; the result completes when the server has answered. */
    public CompletableResultCode export(ObservableData data) {
        CompletableResultCode result = new CompletableResultCode();
        client.dispatcher().executorService().execute(() -> {
            boolean success = false;
            try {
                success = send(data);
            } catch (Exception e) {
                GalileoLogger.e(TAG, "export " + type + " failed: " + e.getMessage());
            }
            exported.add(1, Attributes.of(AttributeKey.stringKey("type"), type,
                    AttributeKey.booleanKey("success"), success));
            if (success) {
                result.succeed();
            } else {
                result.fail();
            }
        });
        return result;
    }

    private boolean send(ObservableData data) throws Exception {
        String body = data.getBody();
        Request.Builder request = new Request.Builder().url(data.getEndpoint());
        if (encrypted) {
            DEK dek = DEKManager.getDEK();
            if (dek == null) {
                throw new IOException("no data key");
            }
            body = AES.encrypt(GalileoBase62.encode(body), dek.getPlaintext());
            request.header("Encrypted", "galileo-" + dek.getCiphertext());
        }
        try (Response response = client.newCall(request.post(RequestBody.create(body, JSON)).build()).execute()) {
            if (!response.isSuccessful()) {
                GalileoLogger.w(TAG, "export " + type + " answered " + response.code());
            }
            return response.isSuccessful();
        }
    }

    /** Exports a request to this exporter's endpoint, storing it for a later upload if that fails. */
    protected CompletableResultCode exportOrStore(Marshaler request) {
        ObservableData data;
        try {
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            request.writeJsonTo(json);
            data = new ObservableData(endpoint, json.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException e) {
            GalileoLogger.e(TAG, "serialize " + type + " failed: " + e.getMessage());
            return CompletableResultCode.ofFailure();
        }
        CompletableResultCode result = export(data);
        if (delayExport && context != null) {
            result.whenComplete(() -> {
                if (!result.isSuccess()) {
                    GalileoDBHelper.getInstance(context).insertData(new DBData(type, data));
                }
            });
        }
        return result;
    }

    public CompletableResultCode flush() {
        return CompletableResultCode.ofSuccess();
    }

    /** The OkHttp client is shared with the other exporters of the SDK, so it stays open. */
    public CompletableResultCode shutdown() {
        return CompletableResultCode.ofSuccess();
    }
}
