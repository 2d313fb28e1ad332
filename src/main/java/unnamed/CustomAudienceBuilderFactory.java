/*
 * Creates a new CustomAudience.Builder with the no-argument constructor, for callers to configure.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

public final class CustomAudienceBuilderFactory {
  public static CustomAudience.Builder create() {
    return new CustomAudience.Builder();
  }
}
