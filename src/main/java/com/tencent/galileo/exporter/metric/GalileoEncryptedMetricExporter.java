package com.tencent.galileo.exporter.metric;

import com.tencent.galileo.exporter.EncryptedOkHttpExporter;
import com.tencent.galileo.exporter.EncryptedOkHttpExporterBuilder;

import java.util.Collection;

import io.opentelemetry.exporter.internal.otlp.metrics.MetricsRequestMarshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;
import io.opentelemetry.sdk.metrics.InstrumentType;
import io.opentelemetry.sdk.metrics.data.AggregationTemporality;
import io.opentelemetry.sdk.metrics.data.MetricData;
import io.opentelemetry.sdk.metrics.export.MetricExporter;

public class GalileoEncryptedMetricExporter extends EncryptedOkHttpExporter implements MetricExporter {

    private GalileoEncryptedMetricExporter(EncryptedOkHttpExporterBuilder<GalileoEncryptedMetricExporter> builder) {
        super(builder);
    }

    public static EncryptedOkHttpExporterBuilder<GalileoEncryptedMetricExporter> builder() {
        return new EncryptedOkHttpExporterBuilder<>("metrics", GalileoEncryptedMetricExporter::new);
    }

    @Override
    public AggregationTemporality getAggregationTemporality(InstrumentType instrumentType) {
        return temporalitySelector.getAggregationTemporality(instrumentType);
    }

    @Override
    public CompletableResultCode export(Collection<MetricData> metrics) {
        return exportOrStore(MetricsRequestMarshaler.create(metrics));
    }
}
