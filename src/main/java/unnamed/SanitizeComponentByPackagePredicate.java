/*
 * Holds a package name and tests a ComponentName by passing both to IntentSanitizer.Builder.c. The
 * package name is fixed at construction; other input types throw ClassCastException, and or joins
 * this with another predicate by OR.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SanitizeComponentByPackagePredicate implements Predicate {
  public final String packageName;

  public SanitizeComponentByPackagePredicate(String packageName) {
    this.packageName = packageName;
  }

  @Override
  public final boolean test(Object object) {
    return IntentSanitizer.Builder.c(packageName, (ComponentName) object);
  }

  @Override
  public Predicate or(final Predicate other) {
    return Predicates.combineOr(this, other);
  }
}
