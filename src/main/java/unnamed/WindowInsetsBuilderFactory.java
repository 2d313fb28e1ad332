/*
 * Creates a new WindowInsets.Builder with the no-argument constructor, for callers to fill in.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsBuilderFactory {
  public static WindowInsets.Builder create() {
    return new WindowInsets.Builder();
  }
}
