/*
 * Creates a new TrustedBiddingData.Builder with the no-argument constructor, for callers to
 * configure.
 */
package unnamed;

import android.adservices.customaudience.TrustedBiddingData;

public final class TrustedBiddingDataBuilderFactory {
  public static TrustedBiddingData.Builder create() {
    return new TrustedBiddingData.Builder();
  }
}
