package com.tencent.galileo.exporter;

import android.content.Context;

import com.tencent.galileo.exporter.metric.AggregationTemporalitySelector;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import io.opentelemetry.api.metrics.MeterProvider;
import okhttp3.OkHttpClient;

/**
 * Settings of an EncryptedOkHttpExporter for one signal type ("traces", "metrics" or "logs").
 * The signal exporters' builder() methods return one of these that builds their own kind.
 */
public class EncryptedOkHttpExporterBuilder<E extends EncryptedOkHttpExporter> {
    final String type;
    String endpoint;
    long timeoutNanos = TimeUnit.SECONDS.toNanos(10);
    MeterProvider meterProvider = MeterProvider.noop();
    OkHttpClient client;
    boolean encrypted = true;
    boolean delayExport;
    Context context;
    AggregationTemporalitySelector temporalitySelector = AggregationTemporalitySelector.deltaPreferred();
    private final Function<EncryptedOkHttpExporterBuilder<E>, E> factory;

    @SuppressWarnings("unchecked")
    public EncryptedOkHttpExporterBuilder(String type) {
        this(type, builder -> (E) new EncryptedOkHttpExporter(builder));
    }

    public EncryptedOkHttpExporterBuilder(String type, Function<EncryptedOkHttpExporterBuilder<E>, E> factory) {
        this.type = type;
        this.factory = factory;
    }

    /** The URL that exports of the built exporter go to; stored records carry their own. */
    public EncryptedOkHttpExporterBuilder<E> setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public EncryptedOkHttpExporterBuilder<E> setTimeout(long timeout, TimeUnit unit) {
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    /** Counts the exports (galileo.exporter.exported, by type and success) on this provider. */
    public EncryptedOkHttpExporterBuilder<E> setMeterProvider(MeterProvider meterProvider) {
        this.meterProvider = meterProvider;
        return this;
    }

    public EncryptedOkHttpExporterBuilder<E> setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public EncryptedOkHttpExporterBuilder<E> isEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    /** With true and a context, an export that fails is stored in GalileoDBHelper for a later upload. */
    public EncryptedOkHttpExporterBuilder<E> enableDelayExport(boolean delayExport, Context context) {
        this.delayExport = delayExport;
        this.context = context;
        return this;
    }

    public EncryptedOkHttpExporterBuilder<E> setAggregationTemporalitySelector(AggregationTemporalitySelector selector) {
        this.temporalitySelector = selector;
        return this;
    }

    public E build() {
        return factory.apply(this);
    }
}
