/*
 * Holds the OR logic behind every predicate's or method: combineOr wraps two predicates in an
 * OrPredicate, whose test calls back into or.
 */
package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class Predicates {

  public static Predicate combineOr(Predicate first, Predicate second) {
    Objects.requireNonNull(second);
    return new OrPredicate(first, second);
  }

  public static boolean or(Predicate first, Predicate second, Object object) {
    return first.test(object) || second.test(object);
  }
}
