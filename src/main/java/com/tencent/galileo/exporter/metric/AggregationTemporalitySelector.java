package com.tencent.galileo.exporter.metric;

import io.opentelemetry.sdk.metrics.InstrumentType;
import io.opentelemetry.sdk.metrics.data.AggregationTemporality;

/**
 * Chooses each instrument's temporality for the metric exporter; hands on to OpenTelemetry's.
 */
public interface AggregationTemporalitySelector
        extends io.opentelemetry.sdk.metrics.export.AggregationTemporalitySelector {

    /** Delta for counters and histograms, cumulative for up-down counters. */
    static AggregationTemporalitySelector deltaPreferred() {
        io.opentelemetry.sdk.metrics.export.AggregationTemporalitySelector selector =
                io.opentelemetry.sdk.metrics.export.AggregationTemporalitySelector.deltaPreferred();
        return selector::getAggregationTemporality;
    }

    @Override
    AggregationTemporality getAggregationTemporality(InstrumentType instrumentType);
}
