/*
 * Exposes the four views of a Guava SortedMapDifference: entries that differ, entries in common,
 * and entries found only on the left or only on the right. Each method forwards to the matching
 * method and returns its map as it is.
 */
package unnamed;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

/**
 * Supplementary methods for {@link SortedMapDifference}.
 */
public final class SortedMapDifferences {

  public static Map entriesDiffering(SortedMapDifference difference) {
    return difference.entriesDiffering();
  }

  public static Map entriesInCommon(SortedMapDifference difference) {
    return difference.entriesInCommon();
  }

  public static Map entriesOnlyOnLeft(SortedMapDifference difference) {
    return difference.entriesOnlyOnLeft();
  }

  public static Map entriesOnlyOnRight(SortedMapDifference difference) {
    return difference.entriesOnlyOnRight();
  }
}
