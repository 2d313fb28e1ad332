/*
 * Creates a WindowInsets.Builder whose values start from the given insets.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsBuilderCopier {

  public static WindowInsets.Builder fromInsets(final WindowInsets insets) {
    return new WindowInsets.Builder(insets);
  }
}
