/*
 * Holds an action string and tests a Uri by passing both to IntentSanitizer.Builder.g. The action
 * is fixed at construction; other input types throw ClassCastException, and or joins this with
 * another predicate by OR.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeUriByActionPredicate implements Predicate {
  public final String action;

  public SanitizeUriByActionPredicate(String action) {
    this.action = action;
  }

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.g(action, (Uri) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
