/*
 * Passes any value to IntentSanitizer.Builder.o, without a cast, as the test; or joins this with
 * another predicate by OR.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeObjectPredicate implements Predicate {

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.o(object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
