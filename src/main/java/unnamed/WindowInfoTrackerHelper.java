/*
 * Returns the WindowInfoTracker that the companion's getOrCreate gives for a context. The static
 * block has already read the companion when this class loaded.
 */
package unnamed;

import android.content.Context;

import androidx.window.layout.WindowInfoTracker;

public final class WindowInfoTrackerHelper {
  static {
    // Reading the companion field initializes WindowInfoTracker.
    WindowInfoTracker.Companion companion = WindowInfoTracker.Companion;
  }

  public static WindowInfoTracker getWindowInfoTracker(Context context) {
    return WindowInfoTracker.Companion.getOrCreate(context);
  }
}
