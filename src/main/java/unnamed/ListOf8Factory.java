/*
 * Puts the eight arguments, in order, into an array for ImmutableListFactory.fromArray, so any
 * null argument throws NullPointerException.
 */
package unnamed;

import java.util.List;

/** Builds an unmodifiable list of eight non-null elements. */
public final class ListOf8Factory {

  public static List listOf8(Object i1, Object i2, Object i3, Object i4, Object i5, Object i6, Object i7, Object i8) {
    return ImmutableListFactory.fromArray(new Object[]{i1, i2, i3, i4, i5, i6, i7, i8});
  }
}
