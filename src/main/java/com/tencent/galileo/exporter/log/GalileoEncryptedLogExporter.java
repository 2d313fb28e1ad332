package com.tencent.galileo.exporter.log;

import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;

import java.util.Collection;

import io.opentelemetry.exporter.internal.otlp.logs.LogsRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.logs.data.LogData;
import io.opentelemetry.sdk.logs.export.LogExporter;

public class GalileoEncryptedLogExporter extends EncryptedOkHttpExporter implements LogExporter {

    private GalileoEncryptedLogExporter(EncryptedOkHttpExporterBuilder<GalileoEncryptedLogExporter> builder) {
        super(builder);
    }

    public static EncryptedOkHttpExporterBuilder<GalileoEncryptedLogExporter> builder() {
        return new EncryptedOkHttpExporterBuilder<>("logs", GalileoEncryptedLogExporter::new);
    }

    @Override
    public CompletableResultCode export(Collection<LogData> logs) {
        return exportOrStore(LogsRequestMarshaler.create(logs));
    }
}
