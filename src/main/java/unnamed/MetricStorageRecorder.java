/*
 * Each record method binds a storage handle for the attributes, records one value on it with the
 * context, and releases the handle in a finally block. Bind and release therefore always pair up,
 * even when recording throws.
 */
package unnamed;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.context.Context;
import io.opentelemetry.sdk.metrics.internal.state.BoundStorageHandle;
import io.opentelemetry.sdk.metrics.internal.state.WriteableMetricStorage;

/**
 * Records values through a handle bound by {@link WriteableMetricStorage#bind}, releasing it afterwards.
 */
public final class MetricStorageRecorder {

  public static void recordLong(
      WriteableMetricStorage metricStorage,
      long value,
      Attributes attributes,
      Context current) {
    // The same attributes select the handle and go along with the recorded value, so the two
    // always match.
    BoundStorageHandle storageHandle = metricStorage.bind(attributes);
    try {
      storageHandle.recordLong(value, attributes, current);
    } finally {
      storageHandle.release();
    }
  }

  public static void recordDouble(
      WriteableMetricStorage metricStorage,
      double value,
      Attributes attributes,
      Context current) {
    BoundStorageHandle storageHandle = metricStorage.bind(attributes);
    try {
      storageHandle.recordDouble(value, attributes, current);
    } finally {
      storageHandle.release();
    }
  }
}
