package com.tencent.galileo.processor;

import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.ReadWriteSpan;
import io.opentelemetry.sdk.trace.ReadableSpan;
import io.opentelemetry.sdk.trace.SpanProcessor;
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor;
import io.opentelemetry.sdk.trace.export.SpanExporter;
import io.opentelemetry.sdk.trace.samplers.Sampler;

/**
 * Batches the ended, sampled spans and hands them to the exporter (OpenTelemetry's batch
 * processor); it is built with the sampler that the tracer provider samples with.
 */
public class GalileoBatchSpanProcessor implements SpanProcessor {

    private final SpanProcessor batch;
    private final Sampler sampler;

    private GalileoBatchSpanProcessor(SpanExporter exporter, Sampler sampler) {
        this.batch = BatchSpanProcessor.builder(exporter).build();
        this.sampler = sampler;
    }

    public static Builder builder(SpanExporter exporter, Sampler sampler) {
        return new Builder(exporter, sampler);
    }

    @Override
    public void onStart(Context parentContext, ReadWriteSpan span) {
        batch.onStart(parentContext, span);
    }

    @Override
    public boolean isStartRequired() {
        return batch.isStartRequired();
    }

    @Override
    public void onEnd(ReadableSpan span) {
        batch.onEnd(span);
    }

    @Override
    public boolean isEndRequired() {
        return batch.isEndRequired();
    }

    @Override
    public CompletableResultCode forceFlush() {
        return batch.forceFlush();
    }

    @Override
    public CompletableResultCode shutdown() {
        return batch.shutdown();
    }

    @Override
    public String toString() {
        return "GalileoBatchSpanProcessor{sampler=" + sampler.getDescription() + ", batch=" + batch + "}";
    }

    public static class Builder {
        private final SpanExporter exporter;
        private final Sampler sampler;

        Builder(SpanExporter exporter, Sampler sampler) {
            this.exporter = exporter;
            this.sampler = sampler;
        }

        public GalileoBatchSpanProcessor build() {
            return new GalileoBatchSpanProcessor(exporter, sampler);
        }
    }
}
