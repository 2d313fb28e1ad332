/*
 * Casts an object to ThemedSpinnerAdapter; null passes through, and other types throw
 * ClassCastException.
 */
package unnamed;

import android.widget.ThemedSpinnerAdapter;

public final class ThemedSpinnerAdapterCasts {

  public static ThemedSpinnerAdapter cast(Object t) {
    return (ThemedSpinnerAdapter) t;
  }
}
