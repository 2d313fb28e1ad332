/*
 * Holds an authority string and tests a Uri by passing both to IntentSanitizer.Builder.n. The
 * authority is fixed at construction; other input types throw ClassCastException, and or joins this
 * with another predicate by OR.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeUriByAuthorityPredicate implements Predicate {
  public final String authority;

  public SanitizeUriByAuthorityPredicate(String authority) {
    this.authority = authority;
  }

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.n(authority, (Uri) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
