/*
 * Tests a value, cast to Uri, with IntentSanitizer.Builder.m; other types throw
 * ClassCastException, and or joins this with another predicate by OR.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeUriPredicate implements Predicate {

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.m((Uri) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
