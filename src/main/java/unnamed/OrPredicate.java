/*
 * Combines two predicates with a short-circuit OR, so the second is evaluated only when the first
 * rejects the value; chaining through or nests another OrPredicate.
 */
package unnamed;

import androidx.core.util.Predicate;

/**
 * Predicate that holds when either of two predicates holds.
 */
public final class OrPredicate implements Predicate {
  public final Predicate first;
  public final Predicate second;

  public OrPredicate(Predicate first, Predicate second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean test(Object object) {
    return Predicates.or(first, second, object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
