/*
 * Matches values equal to a fixed expected string. A null input gives false, a non-String input
 * throws ClassCastException, and a null expected value throws NullPointerException.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class EqualsStringPredicate implements Predicate {
  public final String expected;

  public EqualsStringPredicate(String expected) {
    this.expected = expected;
  }

  @Override
  public final boolean test(Object object) {
    return expected.equals((java.lang.String) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
