/*
 * Reads the current total of a DoubleAdder and narrows it to the requested primitive type.
 */
package unnamed;

import io.opentelemetry.sdk.metrics.internal.concurrent.DoubleAdder;

public final class DoubleAdderSums {

  public static double doubleSum(DoubleAdder doubleAdder) {
    return doubleAdder.sum();
  }

  public static float floatSum(DoubleAdder doubleAdder) {
    return (float) doubleAdder.sum();
  }

  public static int intSum(DoubleAdder doubleAdder) {
    // The cast truncates toward zero and clamps to the int range, so a sum of 2.9 gives 2 and 1e10
    // gives Integer.MAX_VALUE.
    return (int) doubleAdder.sum();
  }

  public static long longSum(DoubleAdder doubleAdder) {
    return (long) doubleAdder.sum();
  }
}
