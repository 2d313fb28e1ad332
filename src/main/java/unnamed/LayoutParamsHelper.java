/*
 * Writes layoutInDisplayCutoutMode on the given window layout params in place.
 */
package unnamed;

import android.view.WindowManager;

public final class LayoutParamsHelper {
  public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
    layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
  }
}
