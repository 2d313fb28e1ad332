/*
 * Builds immutable exponential histogram metric data from an aggregation temporality and a
 * collection of points, by handing both to ImmutableExponentialHistogramData.create.
 */
package unnamed;

import io.opentelemetry.sdk.metrics.data.AggregationTemporality;
import io.opentelemetry.sdk.metrics.internal.data.exponentialhistogram.ExponentialHistogramData;
import io.opentelemetry.sdk.metrics.internal.data.exponentialhistogram.ImmutableExponentialHistogramData;

import java.util.Collection;

public final class ExponentialHistogramFactory {

  public static ExponentialHistogramData createExponentialHistogram(
      AggregationTemporality aggregationTemporality, Collection points) {
    // The Collection parameter is raw, so the compiler checks nothing here about the type of the
    // point elements.
    return ImmutableExponentialHistogramData.create(aggregationTemporality, points);
  }
}
