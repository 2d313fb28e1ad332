/*
 * Creates a new java.util.concurrent LongAdder whose sum starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.LongAdder;

public final class LongAdderFactory {
  public static LongAdder create() {
    return new LongAdder();
  }
}
