/*
 * Creates a new InspectionCompanion.UninitializedPropertyMapException with no message, and returns
 * it for a caller to throw.
 */
package unnamed;

import android.view.inspector.InspectionCompanion;

public final class UninitializedPropertyMapExceptionFactory {
  public static InspectionCompanion.UninitializedPropertyMapException create() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }
}
