/*
 * Tests a value, cast to ClipData, with IntentSanitizer.Builder.q; other types throw
 * ClassCastException, and or joins this with another predicate by OR.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeClipDataPredicate implements Predicate {

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.q((ClipData) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
