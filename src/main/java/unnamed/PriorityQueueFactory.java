/*
 * Creates an empty PriorityQueue that orders its elements by the given comparator and starts at
 * the default capacity.
 */
package unnamed;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class PriorityQueueFactory {

  public static PriorityQueue createPriorityQueue(Comparator comparator) {
    return new PriorityQueue(comparator);
  }
}
