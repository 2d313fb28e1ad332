/*
 * Accepts an ObservableLongUpDownCounter and does nothing with it; consume has no effect.
 */
package unnamed;

import io.opentelemetry.api.metrics.ObservableLongUpDownCounter;

public final class ObservableLongUpDownCounterHelper {

  public static void consume(ObservableLongUpDownCounter observableLongUpDownCounter) {}
}
