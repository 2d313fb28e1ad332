/*
 * Tests a value, cast to String, with IntentSanitizer.Builder.k; a non-String input throws
 * ClassCastException, and or joins this with another predicate by OR.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeActionPredicate implements Predicate {

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.k((java.lang.String) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
