/*
 * Tests a value, cast to ComponentName, with IntentSanitizer.Builder.a; other types throw
 * ClassCastException, and or joins this with another predicate by OR.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeComponentPredicate implements Predicate {

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.a((ComponentName) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
