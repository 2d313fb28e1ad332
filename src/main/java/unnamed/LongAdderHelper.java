/*
 * Provides convenience operations on the metrics LongAdder: increment adds 1, decrement adds -1,
 * and the sum methods read sum() and convert it.
 */
package unnamed;

import io.opentelemetry.sdk.metrics.internal.concurrent.LongAdder;

/**
 * Helper calls on {@link LongAdder}.
 */
public final class LongAdderHelper {

  public static void increment(LongAdder longAdder) {
    longAdder.add(1);
  }

  public static void decrement(LongAdder longAdder) {
    longAdder.add(-1);
  }

  public static int intSum(LongAdder longAdder) {
    // The long-to-int cast keeps only the low 32 bits, so a sum of 2^31 becomes Integer.MIN_VALUE.
    return (int) longAdder.sum();
  }

  public static long longSum(LongAdder longAdder) {
    return longAdder.sum();
  }

  public static float floatSum(LongAdder longAdder) {
    return (float) longAdder.sum();
  }

  public static double doubleSum(LongAdder longAdder) {
    return (double) longAdder.sum();
  }
}
