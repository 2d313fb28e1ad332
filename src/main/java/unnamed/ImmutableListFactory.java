/*
 * Copies an array into a new list that rejects nulls, and returns it as an unmodifiable view; an
 * empty array gives an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListFactory {

  public static <E> List<E> fromArray(final E[] array) {
    final List<E> list = new ArrayList<>(array.length);
    for (final E o : array) {
      // The first null throws, and the partly filled list is then discarded.
      list.add(Objects.requireNonNull(o));
    }
    return Collections.unmodifiableList(list);
  }
}
