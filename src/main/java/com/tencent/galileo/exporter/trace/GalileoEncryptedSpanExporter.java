package com.tencent.galileo.exporter.trace;

import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;

import java.util.Collection;

import io.opentelemetry.exporter.internal.otlp.traces.TraceRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SpanExporter;

public class GalileoEncryptedSpanExporter extends EncryptedOkHttpExporter implements SpanExporter {

    private GalileoEncryptedSpanExporter(EncryptedOkHttpExporterBuilder<GalileoEncryptedSpanExporter> builder) {
        super(builder);
    }

    public static EncryptedOkHttpExporterBuilder<GalileoEncryptedSpanExporter> builder() {
        return new EncryptedOkHttpExporterBuilder<>("traces", GalileoEncryptedSpanExporter::new);
    }

    @Override
    public CompletableResultCode export(Collection<SpanData> spans) {
        return exportOrStore(TraceRequestMarshaler.create(spans));
    }
}
