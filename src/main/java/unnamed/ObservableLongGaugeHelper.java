/*
 * Accepts an ObservableLongGauge and does nothing with it; consume has no effect.
 */
package unnamed;

import io.opentelemetry.api.metrics.ObservableLongGauge;

public final class ObservableLongGaugeHelper {
  public static void consume(ObservableLongGauge observableLongGauge) {}
}
