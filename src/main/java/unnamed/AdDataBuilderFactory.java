/*
 * Creates a new AdData.Builder with the no-argument constructor, for callers to configure.
 */
package unnamed;

import android.adservices.common.AdData;

public final class AdDataBuilderFactory {
  public static AdData.Builder create() {
    return new AdData.Builder();
  }
}
