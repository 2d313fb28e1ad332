/*
 * Reports whether an object implements ThemedSpinnerAdapter; as with any instanceof test, null
 * gives false.
 */
package unnamed;

import android.widget.ThemedSpinnerAdapter;

public final class ThemedSpinnerAdapterChecks {

  public static boolean isThemedSpinnerAdapter(Object t) {
    return t instanceof ThemedSpinnerAdapter;
  }
}
